/*
 * Tabs of the weather screen; each constant's name doubles as the tab id that
 * WeatherTabContentFactory parses back.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

enum WeatherTab {
    Current(R.string.weather_current),
    Forecast(R.string.weather_forecast);

    final int labelRes;

    WeatherTab(int labelRes) {
        this.labelRes = labelRes;
    }
}
