package com.pelnemex.starter.ws.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather data for one place: the current conditions first, then the forecast items.
 */
public class WeatherData {
	public String city;
	public String country;
	public List<WeatherItem> items = new ArrayList<WeatherItem>();
}
