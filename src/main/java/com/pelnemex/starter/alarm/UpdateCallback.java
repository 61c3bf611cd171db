/*
 * Receives fetched weather data, or null data together with an error message.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.ws.data.WeatherData;

public interface UpdateCallback {
	
	public void onResult(WeatherData data, String error);
	
}
