/*
 * Snapshot of the battery level taken from the given battery intent in the constructor. getValue
 * returns that stored int boxed as an Integer and never reads the intent again.
 */
package com.pelnemex.starter.state;

import android.content.Intent;

import ru.rallerel.handlers.BatteryInfo;
import ru.rallerel.handlers.events.ReadingEvent;
import ru.rallerel.handlers.events.ReadingKind;

import com.pelnemex.starter.state.base.ValueSource;

public class BatteryLevelState implements ValueSource {

	private int level;

	@Override
	public Object getValue() {
		return getLevel();
	}

	public BatteryLevelState(Intent batteryChargedIntent) {

		ReadingEvent stat = BatteryInfo.readBatteryStatus(batteryChargedIntent);
		
		this.level = stat.getValue(ReadingKind.Level);
	}

	public Integer getLevel() {
		return level;
	}
}
