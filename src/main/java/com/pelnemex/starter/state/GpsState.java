/*
 * Reports On only when GPS appears among all location providers and is enabled. With no location
 * service or no GPS provider it stays Off.
 */
package com.pelnemex.starter.state;

import android.content.Context;
import android.location.LocationManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class GpsState implements ValueSource {

	private OnOff gpsState = OnOff.Off;

	@Override
	public Object getValue() {
		return getGpsState();
	}
		
	public GpsState() {
		
		final LocationManager locationManager = 
				(LocationManager)Application.instance.getSystemService(Context.LOCATION_SERVICE);
		if(locationManager == null)
			return;

		// The search stops at the GPS entry whether or not it is enabled, and isProviderEnabled is
		// only asked about a provider the device lists.
		for(String pr : locationManager.getAllProviders()) {
			if(LocationManager.GPS_PROVIDER.equals(pr)) {
				if(locationManager.isProviderEnabled(pr))
					gpsState = OnOff.On;
				return;
			}
		}
	}

	public OnOff getGpsState() {
		return gpsState;
	}
}
