/*
 * Groups the sensor measurements under one group key: rate, energy expended, RR interval count,
 * three status values and the value format, each observable on its own.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class BhrsValues extends ObservableState {

    public ObservableState bhrsRate = new ObservableState(StateKey.BhrsRate);
    public ObservableState bhrsEnergyExpended = new ObservableState(StateKey.BhrsEnergyExpended);

    public ObservableState bhrsRrIntervalNumber = new ObservableState(StateKey.BhrsRRIntervalNumber);

    public ObservableState bhrsRrIntervalStatus = new ObservableState(StateKey.BhrsRRIntervalStatus);
    public ObservableState bhrsEnergyExpendedStatus = new ObservableState(StateKey.BhrsEnergyExpendedStatus);
    public ObservableState bhrsContactStatus = new ObservableState(StateKey.BhrsContactStatus);

    public ObservableState bhrsValueFormat = new ObservableState(StateKey.BhrsValueFormat);

    public BhrsValues() {
        super(StateKey.Group);

        // Only the three numeric readings start at 0; the status fields and the value format have
        // no value until a caller sets one, so readers should expect them to be empty at first.
        bhrsRate.setValue(0);
        bhrsEnergyExpended.setValue(0);
        bhrsRrIntervalNumber.setValue(0);
    }
}
