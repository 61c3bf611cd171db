/*
 * Listens to the Android GPS provider and turns its events into GpsCallback calls. start checks
 * that GPS is present and enabled, stores the callback, then registers this object for NMEA
 * sentences, satellite status and location updates. Status events report satellite counts with
 * their mean signal-to-noise ratio. RMC sentences report how far the device clock is from GPS
 * time. Provider problems become localized error texts. The callback field is set by start and
 * read by every listener method, so start must succeed before events arrive, and stop removes all
 * three registrations.
 */
package com.pelnemex.starter.alarm;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GpsLocator implements android.location.GpsStatus.Listener, GpsStatus.NmeaListener, LocationListener {
  private GpsCallback callback;
  
  /**
   * Returns null on success, otherwise a localized message that says why GPS cannot be used. The
   * early returns happen before the callback is stored or any listener is added.
   */
  public String start(GpsCallback callback) {
    String ret = null;
    
    LocationManager locationManager = (LocationManager)Application.instance.getSystemService(Context.LOCATION_SERVICE);
    // isProviderEnabled can throw when the device has no GPS provider, so any exception is
    // reported as "not found" rather than "not enabled".
    try {
      if (!locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {
        return Application.instance.getResources().getString(R.string.gps_not_enabled);
      }
    } catch (Exception e) {
      return Application.instance.getResources().getString(R.string.gps_not_found);
    }
    this.callback = callback;
    if (!locationManager.addNmeaListener(this)) {
      ret = Application.instance.getResources().getString(R.string.gps_not_available);
    } else if (!locationManager.addGpsStatusListener(this)) {
      ret = Application.instance.getResources().getString(R.string.gps_not_available);
    } else {
      // onLocationChanged ignores the locations themselves. Zero minimum time and zero distance
      // ask for every update while GPS runs, and the status and NMEA listeners deliver the data
      // this class reports.
      locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }
    return ret;
  }
  
  public void stop() {
    LocationManager locationManager = (LocationManager)Application.instance.getSystemService(Context.LOCATION_SERVICE);
    // Each removal has its own try, so a failure in one still lets the later removals run.
    try {
      locationManager.removeNmeaListener(this);
    } catch (Exception e) {}
    
    try {
      locationManager.removeGpsStatusListener(this);
    } catch (Exception e) {}
    
    try {
      locationManager.removeUpdates(this);
    } catch (Exception e) {}
  }

  @Override
  public void onGpsStatusChanged(int event) {
    switch (event) {
    case GpsStatus.GPS_EVENT_STOPPED:
      callback.onError (Application.instance.getResources().getString(R.string.gps_not_enabled));
      break;
    // Satellites used in the fix are preferred. Only when none are used do the visible but unused
    // ones give the count. The average is truncated to int, so SNRs 30, 35 and 41 from three used
    // satellites give onSatelliteInfo(3, 35).
    default: {
      int satCount = 0, satCount0 = 0;
      float satAvgSnr = 0, satAvgSnr0 = 0;
      
      LocationManager locationManager = (LocationManager)
              Application.instance.getSystemService(Context.LOCATION_SERVICE);
      GpsStatus gpsStatus = locationManager.getGpsStatus(null);
      for (GpsSatellite satellite : gpsStatus.getSatellites()) {
        if (satellite.usedInFix()) {
          satAvgSnr += satellite.getSnr();
          satCount++;
        } else {
          satAvgSnr0 += satellite.getSnr();
          satCount0++;
        }
      }
      if (satCount > 0) {
        callback.onSatelliteInfo(satCount, (int)(satAvgSnr/satCount));
      } else if (satCount0 > 0) {
        callback.onSatelliteInfo(satCount0, (int)(satAvgSnr0/satCount0));
      } else {
        callback.onSatelliteInfo(0, 0);
      }
      break;
    }
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    
  }

  @Override
  public void onNmeaReceived(long timestamp, String nmea) {
    // RMC sentences from GPS-only or multi-constellation receivers carry the UTC time in field 1,
    // the status in field 2 and the date in field 9.
    if (nmea.startsWith("$GPRMC") || nmea.startsWith("$GNRMC")) {
      String[] parts = nmea.split(",");
      
      SimpleDateFormat df = new SimpleDateFormat("ddMMyyHHmmss.SSS z");
      Date gpsDate;
      try {
        // The date ddmmyy and the time hhmmss.sss are joined and parsed as UTC through the
        // appended "+0000" zone.
        gpsDate = df.parse(parts[9] + parts[1] + " +0000");
      } catch (ParseException e) {
        callback.onError(e.toString());
        return;
      }
      long now = System.currentTimeMillis();
      // Positive drift means the device clock is ahead of GPS time. A device at 12:00:01.500
      // receiving a sentence stamped 12:00:01.000 gives 500.
      long drift = now - gpsDate.getTime();
      // Status "A" marks valid data. Any other value reports the drift with hadFix false.
      boolean hadFix = parts[2].trim().equals("A");
      callback.onFix(drift, hadFix);
    }
  }

  @Override
  public void onProviderDisabled (String provider) {
    callback.onError(Application.instance.getResources().getString(R.string.gps_not_enabled));
  }
  
  @Override
  public void onProviderEnabled (String provider) {
    
  }
  

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    // Status changes of other providers are ignored. AVAILABLE needs no report because satellite
    // info follows from status events.
    if (!LocationManager.GPS_PROVIDER.equals(provider)) {
      return;
    }
    switch (status) {
    case LocationProvider.OUT_OF_SERVICE:
      callback.onError(Application.instance.getResources().getString(R.string.gps_not_available));
      break;
      
    case LocationProvider.TEMPORARILY_UNAVAILABLE:
      callback.onSatelliteInfo(0, 0);
      break;
      
    case LocationProvider.AVAILABLE:
      break;
    }
  }
}
