/*
 * Observable roaming flag exposed as a number: 1 when the stored value is On, and 0 for Off, null
 * or anything else.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;

public class GsmRoamingState extends ObservableState {
	
	public GsmRoamingState() {
		super(StateKey.GsmRoamingState);
	}

	@Override
	public Object getValue() {
		final Object bs = readValue();
		return OnOff.On == bs ? 1 : 0;
	}
}
