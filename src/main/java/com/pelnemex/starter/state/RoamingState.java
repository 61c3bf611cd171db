/*
 * Snapshot of the roaming flag from a telephony ServiceState, stored as On or Off at construction
 * and returned unchanged by getValue.
 */
package com.pelnemex.starter.state;

import android.telephony.ServiceState;

import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class RoamingState implements ValueSource {

	private OnOff roamingState;

	@Override
	public Object getValue() {
		return getRoamingState();
	}

	public RoamingState(ServiceState state) {
		roamingState = OnOff.fromBoolean(state.getRoaming());
	}

	public OnOff getRoamingState() {
		return roamingState;
	}
}
