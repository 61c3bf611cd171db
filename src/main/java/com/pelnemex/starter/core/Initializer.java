package com.pelnemex.starter.core;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.WatchGestureListener;
import com.pelnemex.starter.gesture.AlarmSettings;
import com.pelnemex.starter.state.base.ObservableState;

/**
 * Starts the states that are kept in settings but belong to no state group.
 */
public class Initializer {

	/**
	 * Loads the watch-gesture settings before adding the saver, so the load is not written
	 * straight back; every later change is saved. Watch glancing listens from before the load, so
	 * stored settings that have it on start it.
	 */
	public static void initialize() {
		ObservableState gestureData = Application.globalState.timers.watchGestureData;
		gestureData.addListener(new WatchGestureListener());
		gestureData.setValue(new AlarmSettings(Application.instance.settings.getWatchGestureData()));
		gestureData.addListener(new GestureDataSaver(gestureData));
	}
}
