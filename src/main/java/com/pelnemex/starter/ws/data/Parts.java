package com.pelnemex.starter.ws.data;

/**
 * Part of a day a forecast item stands for.
 */
public enum Parts {
	Morning,
	Day,
	Evening,
	Night
}
