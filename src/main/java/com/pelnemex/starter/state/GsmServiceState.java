/*
 * Observable registration state exposed as its enum ordinal. An unset value reports the PowerOff
 * ordinal, so readers always get a number.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.listeners.RegistrationState;

public class GsmServiceState extends ObservableState {
	
	public GsmServiceState() {
		super(StateKey.GsmServiceState);
	}

	@Override
	public Object getValue() {
		final RegistrationState bs = (RegistrationState)readValue();
		return bs == null ? RegistrationState.PowerOff.ordinal() : bs.ordinal();
	}
}
