/*
 * Records whether Wi-Fi is on. Without an intent it asks WifiManager and treats a missing service
 * as Off. With an intent it reads the Wi-Fi state extra, where only the enabled state counts as
 * On. An enabling state or a missing extra (-1) therefore gives Off.
 */
package com.pelnemex.starter.state;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class WifiState implements ValueSource {

	private OnOff wifiState;
	
	@Override
	public Object getValue() {
		return getWifiState();
	}

	public WifiState(Intent batteryChargedIntent) {
		if(batteryChargedIntent == null) {
			final WifiManager manager = (WifiManager)
					Application.instance.getSystemService(Context.WIFI_SERVICE);
			wifiState = OnOff.fromBoolean(manager != null && manager.isWifiEnabled());
		}
		else {
			wifiState = OnOff.fromBoolean(
				WifiManager.WIFI_STATE_ENABLED == 
				batteryChargedIntent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1));
		}
	}

	public OnOff getWifiState() {
		return wifiState;
	}
}
