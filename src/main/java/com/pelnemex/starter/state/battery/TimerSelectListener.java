/*
 * Tells the owner timer that the selection changed, so it saves the old run data and loads the new
 * one.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class TimerSelectListener implements StateListener {
	final TimerState owner;

	TimerSelectListener(TimerState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.onSelectionChanged();
	}
}
