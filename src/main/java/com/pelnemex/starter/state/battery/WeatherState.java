/*
 * Mirrors four weather settings as observable values and writes each change back to settings.
 * notifyListeners loads forecast, update interval, screen-on flag and scale from settings, and
 * only then registers this object as listener on all four, so the loading writes never reach
 * onStateChanged. After that, each change is persisted by its key.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

public class WeatherState extends ObservableState implements StateListener {

    public ObservableState weather = new ObservableState(StateKey.Weather, true);

    public ObservableState weatherUpdateInterval = new ObservableState(StateKey.WeatherUpdateInterval);
    public ObservableState weatherUpdateIfScreenOn = new ObservableState(StateKey.WeatherUpdateIfScreenOn);

    public ObservableState weatherTemperatureScale = new ObservableState(StateKey.WeatherTemperatureScale);

    public WeatherState() {
        super(StateKey.Group);
    }

    public void notifyListeners() {
        weather.setValue(new WeatherForecast(Application.instance.settings.getWeatherData()));
        weatherUpdateInterval.setValue(Application.instance.settings.getWeatherDataUpdateInterval());
        // the stored setting is the inverse of the scale flag
        weatherTemperatureScale.setValue(!Application.instance.settings.isFahrenheitTemperatureScale());
        weatherUpdateIfScreenOn.setValue(Application.instance.settings.isUpdateWeatherIfScreenOn());

        weather.addListener(this);
        weatherUpdateInterval.addListener(this);
        weatherUpdateIfScreenOn.addListener(this);
        weatherTemperatureScale.addListener(this);
    }

    @Override
    public void onStateChanged(StateKey key) {
        switch (key) {
            case Weather:
                // A null forecast clears the stored data; otherwise the forecast's string form is
                // saved, the same form the WeatherForecast constructor reads back in
                // notifyListeners.
                final WeatherForecast weatherForecast = (WeatherForecast)weather.readValue();
                if (weatherForecast == null) {
                    Application.instance.settings.setWeatherData(null);
                } else {
                    Application.instance.settings.setWeatherData(weatherForecast.toString());
                }
                break;
            case WeatherUpdateInterval:
                // The value must be an Integer; any other type throws ClassCastException here.
                Application.instance.settings.setWeatherDataUpdateInterval((Integer) weatherUpdateInterval.readValue());
                break;
            case WeatherUpdateIfScreenOn:
                Application.instance.settings.setUpdateWeatherIfScreenOn((Boolean) weatherUpdateIfScreenOn.readValue());
                break;
            case WeatherTemperatureScale:
                // Negated to undo the inversion made on load: a scale flag of true stores false as
                // the Fahrenheit setting.
                Application.instance.settings.setFahrenheitTemperatureScale(!(Boolean) weatherTemperatureScale.readValue());
                break;
        }
    }
}
