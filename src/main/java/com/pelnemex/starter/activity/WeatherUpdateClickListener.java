/*
 * Click handler that calls refreshWeather on the update-settings activity.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WeatherUpdateClickListener implements View.OnClickListener {
    final WeatherUpdateActivity activity;

    WeatherUpdateClickListener(WeatherUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshWeather();
    }
}
