package com.pelnemex.starter.state.listeners;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.pelnemex.starter.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests GPS updates while at least one listener is registered and passes fixes and
 * availability changes to every listener.
 */
public class GpsTracker implements LocationListener {
	private List listeners = new ArrayList();

	public synchronized void addListener(GpsUpdateListener listener) {
		if (listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		if (listeners.size() == 1) {
			LocationManager manager = getLocationManager();
			try {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this, Looper.getMainLooper());
			} catch (Exception e) {
				// A missing provider or permission leaves the listeners without fixes.
				Log.e("TimeStarterLog", "GPS request problem", e);
			}
		}
	}

	public synchronized void removeListener(GpsUpdateListener listener) {
		if (listeners.remove(listener) && listeners.size() == 0) {
			getLocationManager().removeUpdates(this);
		}
	}

	private LocationManager getLocationManager() {
		return (LocationManager) Application.instance.getSystemService(Context.LOCATION_SERVICE);
	}

	private synchronized List copyListeners() {
		return new ArrayList(listeners);
	}

	@Override
	public void onLocationChanged(Location location) {
		List copy = copyListeners();
		for (int i = 0; i < copy.size(); i++) {
			((GpsUpdateListener) copy.get(i)).onLocation(location);
		}
	}

	private void notifyStatus(boolean available) {
		List copy = copyListeners();
		for (int i = 0; i < copy.size(); i++) {
			((GpsUpdateListener) copy.get(i)).onGpsStatus(available);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		notifyStatus(status == LocationProvider.AVAILABLE);
	}

	@Override
	public void onProviderEnabled(String provider) {
		notifyStatus(true);
	}

	@Override
	public void onProviderDisabled(String provider) {
		notifyStatus(false);
	}
}
