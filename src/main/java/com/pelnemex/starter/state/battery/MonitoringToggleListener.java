/*
 * Listens to the system screen state and pauses or resumes processor-load sampling with the
 * screen.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class MonitoringToggleListener implements StateListener {

    final ProcessorState processor;

    MonitoringToggleListener(ProcessorState processor) {
        this.processor = processor;
    }

    @Override
    public void onStateChanged(StateKey key) {
        // When monitoring is disabled in settings nothing happens, so turning the screen on cannot
        // restart workers the user switched off.
        if (Application.instance.settings.isMonitorProcessorLoad()) {

            if (OnOff.isOn(Application.globalState.system.screen)) {
                processor.monitor.resumeWorkers();
            } else {
                processor.monitor.pauseWorkers();
            }
        }
    }
}
