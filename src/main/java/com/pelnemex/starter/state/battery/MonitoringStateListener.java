/*
 * Keeps the saved processor-load monitoring setting and the monitor's workers in step with
 * processorLoadMonitoringState.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class MonitoringStateListener implements StateListener {

    final ProcessorState processor;

    MonitoringStateListener(ProcessorState processor) {
        this.processor = processor;
    }

    @Override
    public void onStateChanged(StateKey key) {
        if (OnOff.isOn(processor.processorLoadMonitoringState)) {
            Application.instance.settings.setMonitorProcessorLoad(true);
            processor.monitor.resumeWorkers();
        } else {
            Application.instance.settings.setMonitorProcessorLoad(false);
            processor.monitor.pauseWorkers();
        }
    }
}
