/*
 * Kinds of alarm; a SensorProcessor reports one of them as its type.
 */
package com.pelnemex.starter;

public enum AlarmType
{
	WatchGesture,
	SleepTest,
	ConditionalInterval,
	IntervalVibro,
	IntervalRing,
	FinalAlarm,
	GpsUnavailability,
	GpsUnavailabilityCheck,
	WeatherUpdate,
	TimeAccuracyUpdate
}
