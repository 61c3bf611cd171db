/*
 * Listener that, on any state change, fills each empty slot of the owner's timeZoneShifts with the
 * current time zone shift from the global sensors. Slots that already hold a value are left
 * untouched, even when the shift has changed.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class DefaultValueFiller implements StateListener {
	
	final TimeZoneState owner;

	DefaultValueFiller(TimeZoneState o) {
		owner = o;
	}
	
	@Override
	public void onStateChanged(StateKey stateKey) {
		final Integer tzOffset = 
				(Integer)Application.globalState.system.sensors.timeZoneShift.readValue();
		for(int i=0; i<owner.timeZoneShifts.length; ++i) {
			if(owner.timeZoneShifts[i].readValue() == null)
				owner.timeZoneShifts[i].setValue(tzOffset);
		}
	}
}
