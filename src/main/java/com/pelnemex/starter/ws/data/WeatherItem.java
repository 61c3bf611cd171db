package com.pelnemex.starter.ws.data;

/**
 * One weather item: conditions for a part of a day. Wind speed is in metres per second, wind
 * direction in degrees, timeUtc in milliseconds since 1970.
 */
public class WeatherItem {
	public float humidity;
	public float pressure;
	public float temperature;
	public float windDirection;
	public float windSpeed;
	public long timeUtc;
	public Parts part;
	public SkyState state;

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WeatherItem)) {
			return false;
		}
		WeatherItem other = (WeatherItem) obj;
		return humidity == other.humidity && pressure == other.pressure && temperature == other.temperature
				&& windDirection == other.windDirection && windSpeed == other.windSpeed && timeUtc == other.timeUtc
				&& part == other.part && state == other.state;
	}
}
