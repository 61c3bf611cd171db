/*
 * Adapts an array of millisecond durations to a spinner. Each row's id is the raw duration and its
 * item is a localized label from formatDuration, so a chosen row maps back to its number through
 * getItemId.
 */
package com.pelnemex.starter.delay;

import android.content.Context;

import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.support.TextSpinnerAdapter;

public class DurationAdapter extends TextSpinnerAdapter {

	public DurationAdapter(int[] values, Context context) {
		super(context);
		durations = values;
	}

	@Override
	public long getItemId(int i) {
		return durations[i];
	}

	@Override
	public Object getItem(int i) {
		return formatDuration(durations[i]);
	}

	/**
	 * Uses the largest unit that fits, truncating: 45000 gives 45 seconds, 150000 gives 2 minutes,
	 * 7200000 gives 2 hours, and zero or a negative value gives the never label.
	 */
	protected String formatDuration(int value) {
		return value <= 0 ? ThemedActivity.getStringResource(R.string.never) :
			value < 1000 * 60 ? 
				(value/1000) + " " + ThemedActivity.getStringResource(R.string.seconds) :
				value < 1000 * 60 * 60 ? (value/1000/60) + " " +ThemedActivity.getStringResource(R.string.minutes) :
					(value/1000/3600) + " " +ThemedActivity.getStringResource(R.string.hours);
	}

	@Override
	public int getCount() {
		return durations.length;
	}

	public int durations[] = null;
}
