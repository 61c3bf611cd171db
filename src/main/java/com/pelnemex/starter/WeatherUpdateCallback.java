/*
 * Handles a weather update result. With data, it builds a record whether or not an activity
 * exists, then toasts that the update finished. Without data, it shows the problem text through
 * the activity. A null activity silences both messages.
 */
package com.pelnemex.starter;

import android.app.Activity;

import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.activity.WeatherUpdateActivity;
import com.pelnemex.starter.alarm.UpdateCallback;
import com.pelnemex.starter.ws.data.WeatherData;

import ru.rallerel.ui.UiUtils;

class WeatherUpdateCallback implements UpdateCallback
{
	private final Activity activity;

	WeatherUpdateCallback(Activity owner)
	{
		activity = owner;
	}

	public void onResult
	(
		WeatherData data,
		String problem
	)
	{
		if(data != null)
		{
			ThemedActivity.buildRecord(data);

			if(activity != null)
			{
				UiUtils.showToastResource(R.string.update_finished, activity);
			}
		}
		else
		{
			if(activity != null)
			{
				WeatherUpdateActivity.showProblem
				(
					problem, activity
				);
			}
		}
	}
}
