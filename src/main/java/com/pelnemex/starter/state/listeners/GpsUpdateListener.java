package com.pelnemex.starter.state.listeners;

import android.location.Location;

/**
 * Receives GPS fixes and GPS availability changes from GpsTracker.
 */
public interface GpsUpdateListener {
	void onGpsStatus(boolean available);

	void onLocation(Location location);
}
