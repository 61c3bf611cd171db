/*
 * Names the readings a ReadingEvent stores; each ordinal indexes that event's value array.
 */
package ru.rallerel.handlers.events;

public enum ReadingKind {
	BatterySenseVoltage,
	batt_vol,
	batt_temp,
	capacity,
	ChargerVoltage,
	current_avg,
	current_now,
	ISenseVoltage,
	InstatVolt,
	Level,
	LevelApproximation,
	TempBattVoltage,
	temp,
	Temperature,
	TemperatureR,
	Voltage,
	voltage_now;
}
