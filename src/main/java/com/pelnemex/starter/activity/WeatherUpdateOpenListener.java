/*
 * Click handler that opens WeatherActivity from the update-settings activity through its static
 * launch method.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WeatherUpdateOpenListener implements View.OnClickListener {
    final WeatherUpdateActivity activity;

    WeatherUpdateOpenListener(WeatherUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WeatherActivity.launch(activity);
    }
}
