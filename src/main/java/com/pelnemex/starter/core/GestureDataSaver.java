package com.pelnemex.starter.core;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

/**
 * Stores the watch-gesture settings whenever the state gets a new value.
 */
class GestureDataSaver implements StateListener {
	final ObservableState gestureData;

	GestureDataSaver(ObservableState gestureData) {
		this.gestureData = gestureData;
	}

	@Override
	public void onStateChanged(StateKey stateKey) {
		Application.instance.settings.setWatchGestureData(gestureData.readValue().toString());
	}
}
