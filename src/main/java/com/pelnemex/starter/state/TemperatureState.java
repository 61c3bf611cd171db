/*
 * Snapshot of the battery temperature reading from the given battery intent, taken once in the
 * constructor. getValue returns that int as an Integer and never reads the intent again.
 */
package com.pelnemex.starter.state;

import android.content.Intent;

import ru.rallerel.handlers.BatteryInfo;
import ru.rallerel.handlers.events.ReadingEvent;
import ru.rallerel.handlers.events.ReadingKind;

import com.pelnemex.starter.state.base.ValueSource;

public class TemperatureState implements ValueSource {

	private int temperature;

	@Override
	public Object getValue() {
		return getTemperature();
	}

	public TemperatureState(Intent batteryChargedIntent) {

		ReadingEvent stat = BatteryInfo.readBatteryStatus(batteryChargedIntent);
		
		this.temperature = stat.getValue(ReadingKind.Temperature);
	}

	public Integer getTemperature() {
		return temperature;
	}
}
