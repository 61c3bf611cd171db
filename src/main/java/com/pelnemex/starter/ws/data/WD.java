package com.pelnemex.starter.ws.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Weather data for one place: the current conditions first, then the forecast items.
 */
public class WD {
	public String city;
	public String country;
	public List<WI> wis = new ArrayList<WI>();
}
