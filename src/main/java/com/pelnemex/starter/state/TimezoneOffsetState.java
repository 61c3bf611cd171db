/*
 * Captures the calendar's current UTC offset in minutes, daylight saving included.
 */
package com.pelnemex.starter.state;

import java.util.Calendar;

import com.pelnemex.starter.state.base.ValueSource;

public class TimezoneOffsetState implements ValueSource {

	private int offsetMinutes;

	@Override
	public Object getValue() {
		return getOffset();
	}

	public TimezoneOffsetState(Calendar now) {
		// Adds the zone and daylight offsets in milliseconds, then converts to minutes: a 2 hour
		// zone plus 1 hour of daylight time gives 10800000 ms, which is 180.
		offsetMinutes = 
				(now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 1000 / 60;
	}

	public Integer getOffset() {
		return offsetMinutes;
	}
}
