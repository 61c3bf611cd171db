/*
 * Forwards every sensor reading to the owning SensorRateMonitor; accuracy changes are ignored.
 */
package com.pelnemex.starter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventHandler implements SensorEventListener
{
	final SensorRateMonitor owner;

	SensorEventHandler(SensorRateMonitor monitor)
	{
		owner = monitor;
	}

	public void onSensorChanged(SensorEvent event)
	{
		owner.onSensorEvent(event);
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{}
}
