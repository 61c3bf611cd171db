/*
 * Builds each weather tab's content by turning the tab id back into a WeatherTab and delegating to
 * the activity.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.TabHost;

class WeatherTabContentFactory implements TabHost.TabContentFactory {
    final WeatherActivity activity;

    WeatherTabContentFactory(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createTabContent(String id) {
        // valueOf throws IllegalArgumentException unless the id exactly matches Current or
        // Forecast.
        return activity.createTabContent(activity, WeatherTab.valueOf(id));
    }
}
