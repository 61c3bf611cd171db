/*
 * Takes the last known location from the GPS, network and passive providers in that order, stops
 * at the first non-null one, and saves it as "lat_lon" text. A provider that throws is logged and
 * skipped. If no provider has a fix, the saved text is parsed back. With nothing saved, the
 * location keeps the default coordinates of a new Location.
 */
package com.pelnemex.starter.state;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ValueSource;

public class LocationState implements ValueSource {

	private Location location;

	@Override
	public Object getValue() {
		return getLocation();
	}

	public LocationState() {
		
		final LocationManager locationManager = 
			(LocationManager)Application.instance.getSystemService(Context.LOCATION_SERVICE);
		
		for(String prov : new String[] { 
				LocationManager.GPS_PROVIDER, 
				LocationManager.NETWORK_PROVIDER, 
				LocationManager.PASSIVE_PROVIDER } ) {
			try {
				locationManager.getProvider(prov);
				location = locationManager.getLastKnownLocation(prov);
				if(location != null) {
					Application.instance.settings.setLastLocation(
							location.getLatitude() + "_" + location.getLongitude());
					break;
				}
			} 
			catch(Exception e) {
				Log.i("TimeStarterLog", "Problem obtaining provider " + prov + " - " + e);
			}
		}

		if(location == null) {
			location = getStoredLocation();
		}
	}
	
	public static Location getStoredLocation() {

		final String latLon = 
				Application.instance.settings.getLastLocation();
		final Location location = new Location("store");
		if(latLon != null) {
			final int d = latLon.indexOf('_');
			// Commas become dots because Double.parseDouble accepts only dots. The underscore
			// index found before this stays valid because the replacement keeps the length.
			final String lat = latLon.replace(',', '.');
			location.setLatitude(Double.parseDouble(lat.substring(0, d)));
			location.setLongitude(Double.parseDouble(lat.substring(d + 1)));
		}
		
		return location;
	}

	public Location getLocation() {
		return location;
	}
}
