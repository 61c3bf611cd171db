/*
 * Adapts GPS events to TimeDifferenceActivity. Satellite counts go to updateSatellites, each fix's
 * time difference and new-fix flag go to updateTimeError, and error text goes to showMessage.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.alarm.GpsCallback;

class TimeDifferenceCallbacks implements GpsCallback {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceCallbacks(TimeDifferenceActivity a) {
        activity = a;
    }

    @Override
    public void onSatelliteInfo(int total, int visible) {
        activity.updateSatellites(total, visible);
    }

    @Override
    public void onFix(long diff, boolean newFix) {
        activity.updateTimeError(diff, newFix);
    }

    @Override
    public void onError(String error) {
        activity.showMessage(error);
    }
}
