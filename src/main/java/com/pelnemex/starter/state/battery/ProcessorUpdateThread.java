/*
 * Periodic updater that calls ProcessorState.updateValues on each tick, with interval and name
 * passed through to PeriodicUpdater.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.support.PeriodicUpdater;

class ProcessorUpdateThread extends PeriodicUpdater {

    final ProcessorState processor;

    ProcessorUpdateThread(ProcessorState processor, int intervalMs, String name) {
        super(intervalMs, name);

        this.processor = processor;
    }

    @Override
    protected void doUpdate() {
        processor.updateValues();
    }
}
