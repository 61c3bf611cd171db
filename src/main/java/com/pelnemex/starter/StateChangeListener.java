/*
 * Calls recordWindow on the owning SensorRateMonitor for every state change, whatever key changed.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class StateChangeListener implements StateListener
{
	final SensorRateMonitor owner;

	StateChangeListener(SensorRateMonitor monitor)
	{
		owner = monitor;
	}

	public void onStateChanged(StateKey key)
	{
		owner.recordWindow();
	}
}
