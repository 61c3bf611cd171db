/*
 * Maps the telephony service state code to a RegistrationState by ordinal, so the enum's order
 * must follow the platform codes; for example, code 1 picks the second constant. A code beyond the
 * enum leaves serviceState null.
 */
package com.pelnemex.starter.state;

import android.telephony.ServiceState;

import com.pelnemex.starter.state.base.ValueSource;
import com.pelnemex.starter.state.listeners.RegistrationState;

public class CellServiceState implements ValueSource {

	private RegistrationState serviceState;

	@Override
	public Object getValue() {
		return getServiceState();
	}

	public CellServiceState(ServiceState state) {
		final int idx = state.getState();
		
		final RegistrationState[] states = RegistrationState.values();
		if(states.length > idx)
			serviceState = states[idx];
	}

	public RegistrationState getServiceState() {
		return serviceState;
	}
}
