/*
 * Parts of a spoken or written time phrase, each holding in resId the Android string resource for
 * its text.
 */
package com.pelnemex.starter.support;

import com.pelnemex.starter.R;

public enum TimeWordId{
	HourValue(R.string.HourValue),
	HourWord(R.string.HourWord),
	MinuteValue(R.string.MinuteValue),
	MinuteWord(R.string.MinuteWord),
	Meridiem(R.string.Meridiem),
	WeekDay(R.string.WeekDay),
	MonthDay(R.string.MonthDay),
	Month(R.string.MonthName);

	public int resId;

	TimeWordId(int resId){
		this.resId = resId;
	}
}
