/*
 * Connection stages of a heart rate sensor, each pairing a label string resource with an icon
 * resource. Only Disconnected uses the grey heart and only ConnectedNotificationReceived the red
 * one. Every intermediate stage, failures included, shares the half heart. HeartRateState maps
 * these stages to numeric codes, so a new constant needs a case there too.
 */
package com.pelnemex.starter.state;

import com.pelnemex.starter.R;

public enum HeartRateSensorState {
	Disconnected(R.string.hrs_state_disconnected, R.drawable.heart_grey),
	ConnectingStart(R.string.hrs_state_connecting_start, R.drawable.half_a_heart),
	ConnectingHrsServiceDiscovered(R.string.hrs_state_connecting_service_discovered, R.drawable.half_a_heart),
	ConnectingNotificationRequestSent(R.string.hrs_state_connecting_notification_requested, R.drawable.half_a_heart),
	ConnectingNoDescriptorFound(R.string.hrs_state_connecting_notification_descriptor_not_found, R.drawable.half_a_heart),
	ConnectingNotificationRequestSuccess(R.string.hrs_state_connecting_notification_request_success, R.drawable.half_a_heart),
	ConnectingNotificationRequestFailure(R.string.hrs_state_connecting_notification_request_failure, R.drawable.half_a_heart),
	ConnectingBatteryReadFailure(R.string.hrs_state_connecting_battery_read_failure, R.drawable.half_a_heart),
	ConnectingBatteryReadSuccess(R.string.hrs_state_connecting_battery_read_success, R.drawable.half_a_heart),
	ConnectedNotificationReceived(R.string.hrs_state_connected, R.drawable.heart_red);
	
	HeartRateSensorState(int n, int r) {
		labelRes = n;
		iconRes = r;
	}
	
	public final int labelRes;
	public final int iconRes;
}
