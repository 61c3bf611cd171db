/*
 * Forwards each change of the time difference record to the owner's onZoneChanged.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class ZoneListener implements StateListener {
	final TimeState owner;

	ZoneListener(TimeState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		owner.onZoneChanged();
	}
}
