/*
 * Groups a location with latitude and longitude child states. Each Location stored through
 * setValue updates both children as floats and saves "lat_lon" text as the last location.
 * setLocation builds such a Location from raw coordinates.
 */
package com.pelnemex.starter.state;

import android.location.Location;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class LocationGroupState extends ObservableState {

	public ListState latitude = new LatitudeState(this, StateKey.LocationLatitude, null);
	public ListState longitude = new LongitudeState(this, StateKey.LocationLongitude, null);
	
	public LocationGroupState() {
		super(StateKey.Group);
	}

	public void setLocation(double lat, double lon) {
		final Location location = new Location("store");
		location.setLatitude(lat);
		location.setLongitude(lon);
		
		setValue(location);
	}
	
	@Override
	protected void onValueChanged() {
		// A null value leaves the children and the saved location unchanged.
		if(value != null) {
			latitude.setValue((float)((Location)value).getLatitude());
			longitude.setValue((float)((Location)value).getLongitude());
			
			Application.instance.settings.setLastLocation(
					((Location)value).getLatitude() + "_" + ((Location)value).getLongitude());
		}
		
	}
}
