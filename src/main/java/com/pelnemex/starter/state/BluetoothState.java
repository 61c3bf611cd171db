/*
 * Records whether Bluetooth is on. With no intent it asks the adapter directly, through
 * BluetoothManager from API 18 and the default adapter before that, and a device without an
 * adapter reads as Off. With an intent it reads the state extra, where only STATE_ON counts as On.
 * A turning-on state or a missing extra (-1) therefore gives Off.
 */
package com.pelnemex.starter.state;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class BluetoothState implements ValueSource {

	private OnOff state;

	@Override
	public Object getValue() {
		return getState();
	}

	public BluetoothState(Intent batteryChargedIntent) {
		if(batteryChargedIntent == null) {
			final BluetoothAdapter bta;
			if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				bta = ((BluetoothManager) Application.instance.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
			}
			else {
				bta = BluetoothAdapter.getDefaultAdapter();
			}
			state = OnOff.fromBoolean(bta != null && bta.isEnabled());
		}
		else {
			
			int btState = 
					batteryChargedIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			state = OnOff.fromBoolean(BluetoothAdapter.STATE_ON == btState);
		}
	}

	public OnOff getState() {
		return state;
	}
}
