/*
 * List state holding longitude as a Float. getValue scales it to millionths of a degree, so -0.12
 * reads as about -120000, and a value must be set before getValue is called.
 */
package com.pelnemex.starter.state;

import java.util.List;

import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class LongitudeState extends ListState {
	
	final LocationGroupState owner;

	LongitudeState(LocationGroupState o, StateKey key, List<StateListener> l) {
		super(key, l);
		owner  =o;
	}

	@Override
	public Object getValue() {
		return 1000000 * (Float)super.readValue();
	}
}
