/*
 * Recomputes the owner's hour, minute and second values each time its millisecond total changes.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class TimerSplitListener implements StateListener {
	final TimerState owner;

	TimerSplitListener(TimerState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.splitTime();
	}
}
