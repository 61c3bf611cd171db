/*
 * Keeps the owner's 12-hour value in step with its 24-hour value, then passes the change on to
 * every listener in the owner's 12-hour list.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import java.util.Iterator;

class Hours12Listener implements StateListener {
	final TimeState owner;

	Hours12Listener(TimeState owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey key) {
		// Hour 13 gives 1, and hours 0 and 12 both give 0.
		owner.hours12.setValue(((Integer) owner.hours24.readValue()) % 12);

		for(Iterator it = owner.hours12Listeners.iterator(); it.hasNext(); ) {
			StateListener item = (StateListener) it.next();
			item.onStateChanged(StateKey.TimeHours12);
		}
	}
}
