/*
 * A Runnable that calls processQueue on the given IndicatorDrawer each time it runs.
 */
package com.pelnemex.starter.alarm;

class GpsRefreshTask implements Runnable {
	final IndicatorDrawer tracker;
	
	GpsRefreshTask(IndicatorDrawer t) {
		tracker = t;
	}

    @Override
    public void run() {
    	tracker.processQueue();
    }
}
