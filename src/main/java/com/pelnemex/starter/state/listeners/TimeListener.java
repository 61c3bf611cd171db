package com.pelnemex.starter.state.listeners;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.support.PeriodicUpdater;

/**
 * Ticks the global time counters on a changeable interval; the face drawer tunes the interval to
 * its drawing speed.
 */
public class TimeListener extends PeriodicUpdater {

	public TimeListener() {
		super(1000, "TimeListener");
	}

	public void setInterval(int ms) {
		intervalMs = ms;
	}

	/**
	 * @return the current tick interval in milliseconds
	 */
	public int updateLoop() {
		return intervalMs;
	}

	@Override
	protected void doUpdate() {
		Application.globalState.system.sensors.tick();
	}
}
