/*
 * Snapshot of the battery voltage reading from the given battery intent, taken once in the
 * constructor. getValue returns that int as an Integer and never reads the intent again.
 */
package com.pelnemex.starter.state;

import android.content.Intent;

import ru.rallerel.handlers.BatteryInfo;
import ru.rallerel.handlers.events.ReadingEvent;
import ru.rallerel.handlers.events.ReadingKind;

import com.pelnemex.starter.state.base.ValueSource;

public class VoltageState implements ValueSource {

	private int voltage;

	@Override
	public Object getValue() {
		return getVoltage();
	}

	public VoltageState(Intent batteryChargedIntent) {

		ReadingEvent stat = BatteryInfo.readBatteryStatus(batteryChargedIntent);
		
		this.voltage = stat.getValue(ReadingKind.Voltage);
	}

	public Integer getVoltage() {
		return voltage;
	}
}
