/*
 * Restarts or resets the owner timer by calling startOrReset whenever its mode value reports a
 * change.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class TimerRunListener implements StateListener {
	final TimerState owner;

	TimerRunListener(TimerState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.startOrReset();
	}
}
