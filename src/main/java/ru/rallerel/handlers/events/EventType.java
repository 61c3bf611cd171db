/*
 * Enumerates the kinds of event a handler receives; HandlerEvent keeps one in its type field and
 * prints it in toString.
 */
package ru.rallerel.handlers.events;

/**
 * Тип события, получаемого обработчиком
 */
public enum EventType {
	Accelerometer,
	AirplaneMode,
	ApplicationReplaced,
	BatteryChanged,
	BatteryLow,
	Boot,
	CallIncoming,
	CallOutgoing,
	ConfigurationChanged,
	DateChanged,
	GpsLocation,
	InputMethodChanged,
	LocationProvider,
	Power,
	Screen,
	SmsReceived,
	StorageLow,
	SystemDialogClosed,
	TimeChanged,
	Timer;
}
