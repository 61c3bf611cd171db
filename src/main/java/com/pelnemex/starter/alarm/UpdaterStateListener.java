/*
 * Calls WeatherUpdater.scheduleUpdates whenever the update-interval setting changes, re-arming the
 * alarm with the new interval.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class UpdaterStateListener implements StateListener {

	final WeatherUpdater owner;
	
	UpdaterStateListener(WeatherUpdater owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey part) {
		owner.scheduleUpdates();
	}
	
}
