/*
 * Holds memory values: a notification count that starts at zero, the heap the runtime currently
 * holds, and the device's standard and large per-application memory classes. init must run after
 * the application instance and global state exist, because it reads the activity service and
 * registers a listener on the global seconds counter.
 */
package com.pelnemex.starter.state.battery;

import android.app.ActivityManager;
import android.content.Context;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

/**
 * Application memory consumption.
 */
public class MemoryState extends ObservableState {
	public ObservableState notifications = new ObservableState(
		StateKey.NotificationNumber);
	public ObservableState usedMemory = new ObservableState(StateKey.MemoryUsage);
	public ObservableState defaultMemory = new ObservableState(
		StateKey.DefaultApplicationMemory);
	public ObservableState maxMemory = new ObservableState(
		StateKey.MaxApplicationMemory);

	/**
	 * Initializes state to default values.
	 */
	public MemoryState() {
		super(StateKey.Group);

		notifications.setValue(0);
	}

	/**
	 * Reads memory limits and starts tracking memory usage.
	 */
	public void init() {
		ActivityManager am = (ActivityManager) Application.instance
			.getSystemService(Context.ACTIVITY_SERVICE);

		defaultMemory.setValue(am.getMemoryClass());
		maxMemory.setValue(am.getLargeMemoryClass());

		// Used memory is sampled again on each change of the seconds value.
		Application.globalState.system.sensors.seconds.addListener(
			new MemoryListener(this)
		);
	}
}
