package com.pelnemex.starter.state.listeners;

/**
 * Cell network registration, in the order of the ServiceState.STATE_* numbers, so a constant's
 * ordinal is the platform state number.
 */
public enum RegistrationState {
	InService,
	OutOfService,
	EmergencyOnly,
	PowerOff
}
