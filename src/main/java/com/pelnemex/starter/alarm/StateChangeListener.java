/*
 * Forwards state changes to the owning ConditionMonitor, letting one shared instance be registered
 * on the state sources of many rules.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class StateChangeListener implements StateListener {

	final ConditionMonitor owner;
	
	StateChangeListener(ConditionMonitor owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(StateKey part) {
		owner.onStateChanged(part);
	}
	
}
