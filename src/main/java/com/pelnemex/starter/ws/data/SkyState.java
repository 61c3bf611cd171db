package com.pelnemex.starter.ws.data;

/**
 * Sky conditions. The order is kept: ordinal() is handed to face scripts.
 */
public enum SkyState {
	Sunny,
	MostlySunny,
	PartlyCloudy,
	Cloudy,
	Storm,
	Thunderstorm,
	Haze,
	MixedRainAndSnow,
	Fog,
	Rain,
	Shower,
	Hail,
	Snow,
	Windy
}
