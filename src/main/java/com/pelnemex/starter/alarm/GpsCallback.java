/*
 * Callbacks for GPS status reports: satellite count with mean signal-to-noise ratio, error texts,
 * and clock drift in milliseconds plus whether a fix was held.
 */
package com.pelnemex.starter.alarm;

public interface GpsCallback {
  void onSatelliteInfo(int satCount, int avgSnr);
  void onError(String error);
  void onFix (long timeShift, boolean hadFix);
}
