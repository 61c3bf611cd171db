/*
 * Holds the heart rate sensor's state as one group of observable values: its name, signal level,
 * battery, connection state, and a nested BhrsValues group for the measurements.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.HeartRateState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class BhrsDeviceState extends ObservableState {
    public ObservableState bhrsName = new ObservableState(StateKey.BhrsName);

    public ObservableState bhrsSignalLevel = new ObservableState(StateKey.BhrsSignalLevel);
    public ObservableState bhrsBattery = new ObservableState(StateKey.BhrsBattery);

    public HeartRateState connectionState = new HeartRateState();

    public BhrsValues bhrs = new BhrsValues();

    public BhrsDeviceState() {
        super(StateKey.Group);

        // Battery starts at -1 and signal level at 0, while the name is left unset until something
        // writes it.
        bhrsBattery.setValue(-1);
        bhrsSignalLevel.setValue(0);

        // The sensor counts as Disconnected until something changes this state.
        connectionState.setValue(HeartRateSensorState.Disconnected);
    }
}
