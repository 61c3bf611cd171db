package com.pelnemex.starter.state.listeners;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.CellServiceState;
import com.pelnemex.starter.state.RoamingState;
import com.pelnemex.starter.state.SignalStrengthState;
import com.pelnemex.starter.state.battery.GsmState;

/**
 * Feeds the cell service, roaming and signal strength states while listening.
 */
public class PhoneStateMonitor extends PhoneStateListener {

	public void startListening() {
		listen(PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	}

	public void stopListening() {
		listen(PhoneStateListener.LISTEN_NONE);
	}

	private void listen(int events) {
		TelephonyManager manager = (TelephonyManager) Application.instance.getSystemService(Context.TELEPHONY_SERVICE);
		manager.listen(this, events);
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		GsmState gsm = Application.globalState.system.location.stateSource;
		gsm.cellState.setFromSource(new CellServiceState(serviceState));
		gsm.networkState.setFromSource(new RoamingState(serviceState));
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		Application.globalState.system.location.stateSource.gsmSignalStrength.setFromSource(
				new SignalStrengthState(signalStrength));
	}
}
