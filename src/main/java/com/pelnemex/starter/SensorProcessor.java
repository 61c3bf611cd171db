/*
 * A sensor consumer that reports its alarm type and batch size, plus a read status for each event.
 */
package com.pelnemex.starter;

import android.hardware.SensorEvent;

public interface SensorProcessor
{
	public AlarmType getSensorType();

	public ReadStatus processEvent(SensorEvent event);

	public int getBatchSize();
}
