/*
 * Observable sensor stage exposed as a number: 0 when unset or disconnected, 1 while connecting
 * steps succeed, -1 after a failed step and 2 once notifications arrive.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class HeartRateState extends ObservableState {
	
	public HeartRateState() {
		super(StateKey.BhrsState);
	}

	@Override
	public Object getValue() {
		final HeartRateSensorState bs = (HeartRateSensorState)readValue();
		if(bs == null) {
			return 0;
		}
		switch(bs) {
			case Disconnected:
				return 0;
			case ConnectingStart:
			case ConnectingHrsServiceDiscovered:
			case ConnectingNotificationRequestSent:
			case ConnectingNotificationRequestSuccess:
			case ConnectingBatteryReadSuccess:
				return 1;
			// A missing descriptor counts as a failure, like a failed request or battery read.
			case ConnectingNoDescriptorFound:
			case ConnectingNotificationRequestFailure:
			case ConnectingBatteryReadFailure:
				return -1;
			case ConnectedNotificationReceived:
				return 2;
			// Any state without a case here lands on this throw.
			default:
				throw new IllegalArgumentException("Unexpected heart rate sensor state - " + bs);
		}
	}
}
