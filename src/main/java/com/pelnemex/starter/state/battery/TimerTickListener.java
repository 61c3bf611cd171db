/*
 * Advances the owner timer on each change of the seconds-with-fraction value it is registered on.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class TimerTickListener implements StateListener {
	final TimerState owner;

	TimerTickListener(TimerState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.tickCountdown();
	}
}
