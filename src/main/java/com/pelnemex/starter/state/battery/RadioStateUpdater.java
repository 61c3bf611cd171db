/*
 * A periodic task: each time PeriodicUpdater fires, it asks its owning TrafficStateGroup to
 * re-read the mobile traffic counters.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.support.PeriodicUpdater;

class RadioStateUpdater extends PeriodicUpdater {
    final TrafficStateGroup owner;

    RadioStateUpdater(TrafficStateGroup owner, int timeout, String name) {
        super(timeout, name);
        this.owner = owner;
    }

    @Override
    protected void doUpdate() {
        owner.updateTraffic();
    }
}
