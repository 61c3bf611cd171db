/*
 * Deferred task that calls the indicator selection activity's togglePlayback each time it runs.
 */
package com.pelnemex.starter.activity;

class IndicatorRefreshRunnable implements Runnable {

    final IndicatorSelectionActivity activity;

    IndicatorRefreshRunnable(IndicatorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.togglePlayback();
    }
}
