package com.pelnemex.starter.state.listeners;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.AirplaneModeState;
import com.pelnemex.starter.state.ApplicationState;
import com.pelnemex.starter.state.BatteryLevelState;
import com.pelnemex.starter.state.BatteryState;
import com.pelnemex.starter.state.BluetoothState;
import com.pelnemex.starter.state.GpsState;
import com.pelnemex.starter.state.PowerState;
import com.pelnemex.starter.state.ScreenState;
import com.pelnemex.starter.state.TemperatureState;
import com.pelnemex.starter.state.VoltageState;
import com.pelnemex.starter.state.WifiState;
import com.pelnemex.starter.state.battery.DeviceStatusState;

/**
 * Feeds the battery, power, screen and radio states from system broadcasts.
 */
public class SystemStateReceiver extends BroadcastReceiver {

	/**
	 * The battery broadcast is sticky, so the battery states are filled right after registering.
	 */
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		Application.instance.registerReceiver(this, filter);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DeviceStatusState system = Application.globalState.system;
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			system.settings.batteryLevel.setFromSource(new BatteryLevelState(intent));
			system.settings.batteryLevelApproximation.setFromSource(new BatteryState(intent));
			system.settings.batteryVoltage.setFromSource(new VoltageState(intent));
			system.settings.batteryTemperature.setFromSource(new TemperatureState(intent));
			system.power.setFromSource(new PowerState(intent));
		} else if (Intent.ACTION_POWER_CONNECTED.equals(action) || Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
			system.power.setFromSource(new PowerState(intent));
		} else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)) {
			system.screen.setFromSource(new ScreenState(intent));
		} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
			system.location.bluetoothState.setFromSource(new BluetoothState(intent));
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			system.location.wifiState.setFromSource(new WifiState(intent));
		} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
			system.location.airplaneModeState.setFromSource(new AirplaneModeState());
		} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
			system.location.gpsState.setFromSource(new GpsState());
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			system.location.mobileDataState.setFromSource(new ApplicationState());
		}
	}
}
