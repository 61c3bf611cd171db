/*
 * Stores the GSM signal strength from a SignalStrength snapshot at construction. getValue returns
 * it boxed and never refreshes it.
 */
package com.pelnemex.starter.state;

import android.telephony.SignalStrength;

import com.pelnemex.starter.state.base.ValueSource;

public class SignalStrengthState implements ValueSource {

	private Integer signalStrength;

	@Override
	public Object getValue() {
		return getSignalStrength();
	}

	public SignalStrengthState(SignalStrength state) {
		signalStrength = state.getGsmSignalStrength();
	}

	public Integer getSignalStrength() {
		return signalStrength;
	}
}
