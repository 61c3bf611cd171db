/*
 * Click handler that refreshes the weather through ActivityUtils.updateWeather. It passes null
 * first and the weather activity in both remaining parameters.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.ActivityUtils;

class WeatherRefreshClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    WeatherRefreshClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.updateWeather(null, activity, activity);
    }
}
