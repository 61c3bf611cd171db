/*
 * Publishes CPU figures as observable values: core count, one- and ten-second load, and an average
 * load in debugInfo, all read from the shared CpuLoadMonitor instance. The constructor starts a
 * 1000 ms ProcessorUpdateThread only when SimpleLogger.ANDROID_LOG_AVAILABLE is set.
 * notifyListeners must be called after Application.instance.settings and
 * Application.globalState.system exist, since it reads the saved flag and attaches listeners to
 * the screen state.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.support.CpuLoadMonitor;
import ru.rallerel.util.SimpleLogger;

public class ProcessorState extends ObservableState {

    public ObservableState processorCoreNumber = new ObservableState(StateKey.ProcessorCoreNumber);

    public ObservableState processorLoadOneSecond = new ObservableState(StateKey.ProcessorLoadOneSecond);

    public ObservableState processorLoadTenSecond = new ObservableState(StateKey.ProcessorLoadTenSecond);

    public ObservableState debugInfo = new ObservableState(StateKey.DebugInfo);

    public ObservableState processorLoadMonitoringState = new ObservableState(StateKey.ProcessorLoadMonitoringState);

    CpuLoadMonitor monitor;

    public ProcessorState() {
        super(StateKey.Group);

        processorCoreNumber.setValue(CpuLoadMonitor.countCores());
        processorLoadOneSecond.setValue(0);
        processorLoadTenSecond.setValue(0);
        debugInfo.setValue(0);

        if (SimpleLogger.ANDROID_LOG_AVAILABLE) {
            new ProcessorUpdateThread(this, 1000, "ProcessorStateUpdater").resume();
        }

        monitor = CpuLoadMonitor.getInstance();
    }

    public void notifyListeners() {
        Application.globalState.system.screen.addListener(new MonitoringToggleListener(this));

        // The saved flag is loaded before MonitoringStateListener is attached, so this first write
        // does not save the setting back or toggle the workers.
        processorLoadMonitoringState.setValue(
                OnOff.fromBoolean(Application.instance.settings.isMonitorProcessorLoad()));
        processorLoadMonitoringState.addListener(new MonitoringStateListener(this));

        // Workers are resumed at startup only when the setting is on; otherwise they are left as
        // the monitor already has them.
        if (Application.instance.settings.isMonitorProcessorLoad()) {
            monitor.resumeWorkers();
        }
    }

    /**
     * Called by ProcessorUpdateThread on each tick; it copies the monitor's current figures into
     * the observable values, which notifies their listeners.
     */
    final void updateValues() {
        processorLoadOneSecond.setValue(monitor.getLoad1s());
        processorLoadTenSecond.setValue(monitor.getLoad10s());

        debugInfo.setValue(monitor.getAverageLoad());
    }
}
