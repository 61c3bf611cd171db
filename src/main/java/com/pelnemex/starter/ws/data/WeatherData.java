package com.pelnemex.starter.ws.data;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.util.CommonUtils;

/**
 * Weather data for one place: the current conditions first, then the forecast items.
 */
public class WeatherData {
	public String city;
	public String country;
	public List<WeatherItem> items = new ArrayList<WeatherItem>();

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof WeatherData)) {
			return false;
		}
		WeatherData other = (WeatherData) obj;
		return CommonUtils.equalsNullSafe(city, other.city) && CommonUtils.equalsNullSafe(country, other.country)
				&& items.equals(other.items);
	}
}
