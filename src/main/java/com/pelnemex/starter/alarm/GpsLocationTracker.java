/*
 * Adds up walked distance from GPS fixes and, while no fix is arriving, from step-count changes,
 * and records a capped track of points for KML export. start() subscribes to step and distance
 * state, and turning the GPS distance state on registers for fixes, GPS state changes and two
 * repeating 30-second alarms. The suspended flag is set by each fix and blocks step-based
 * distance. A fix older than 30 s, lost GPS or the check alarm clears the flag again. Vibration
 * patterns mark a long wait for a fix and the moment fixes resume, while all distances are kept in
 * shared global timer state.
 */
package com.pelnemex.starter.alarm;

import android.location.Location;
import android.os.Build;
import android.os.Vibrator;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;
import com.pelnemex.starter.state.listeners.GpsUpdateListener;
import com.pelnemex.starter.support.ActionListener;
import com.pelnemex.starter.support.KmlExporter;
import com.pelnemex.starter.support.TrackPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GpsLocationTracker implements ActionListener, StateListener, GpsUpdateListener {
    private Location lastLocation;
    private long lastLocationTime;
    private int lastStepCounter;
    private int lastStepsTotal;
    private boolean suspended;
    /**
     * Holds TrackPoint entries and is trimmed to 9,900 each time it reaches 10,000. It is cleared
     * when distance since reset returns to zero.
     */
    private List gpsPoints = new ArrayList();

    @Override
    public void onAction(Enum event) {
        onAlarm((AlarmType) event);
    }

    public void start() {
        Application.globalState.timers.stepCounter.addListener(this);
        Application.globalState.timers.stepsTotal.addListener(this);
        Application.globalState.timers.distanceGpsState.addListener(this);
        Application.globalState.timers.distanceSinceReset.addListener(this);
        // Starting unsuspended lets step changes count at once. It also registers tracking through
        // setSuspended if the GPS distance state is already on.
        setSuspended(false);
    }

    @Override
    public void onGpsStatus(boolean available) {
        // Either a GPS loss or no fix for more than 30,000 ms hands distance back to step
        // counting.
        if (!available || System.currentTimeMillis() - this.lastLocationTime > 30000) {
            setSuspended(false);
        }
    }

    @Override
    public void onLocation(Location location) {
        // Only the first fix after a gap changes the flag, which triggers the resume vibration.
        setSuspended(true);
        if (this.lastLocation == null) {
            this.lastLocation = location;
        } else {
            float distance = distanceMeters(this.lastLocation, location);
            // Jitter filter: a move counts only if it exceeds 50 m and seven times the reported
            // accuracy, so an accuracy of 10 m needs more than 70 m. Until then lastLocation stays
            // as the anchor, so small moves add up against it.
            if (distance > 50.0f && distance > location.getAccuracy() * 7.0f) {
                Application.globalState.timers.distanceTotal.setValue(Float.valueOf(((Float) Application.globalState.timers.distanceTotal.getValue()).floatValue() + distance));
                Application.globalState.timers.distanceSinceReset.setValue(Float.valueOf(((Float) Application.globalState.timers.distanceSinceReset.getValue()).floatValue() + distance));
                this.lastLocation = location;
            }
        }
        // The timestamp advances on every fix, filtered or not, so staleness checks measure time
        // since any fix.
        this.lastLocationTime = System.currentTimeMillis();
        int steps = ((Integer) Application.globalState.timers.stepsSinceReset.getValue()).intValue();
        // Steps from the counter sensor replace the other step source when the step counter state
        // is on.
        if (OnOff.isOn(Application.globalState.timers.stepCounterState)) {
            steps = ((Integer) Application.globalState.timers.stepCounterSinceReset.getValue()).intValue();
        }
        // Distance is stored in the point truncated to a whole number by intValue.
        this.gpsPoints.add(new TrackPoint((float) location.getLatitude(), (float) location.getLongitude(), steps, ((Float) Application.globalState.timers.distanceSinceReset.getValue()).intValue(), ((Integer) Application.globalState.environment.connectivity.bhrs.bhrsRate.getValue()).intValue(), location.getSpeed(), location.getAccuracy(), this.lastLocationTime));
        // Once the track is full, drop the oldest 100 points
        if (this.gpsPoints.size() >= 10000) {
            // Moves every point 100 places toward the front, overwriting the oldest ones. The next
            // loop then removes the last 100 slots, now duplicates, so 10,000 points become 9,900.
            for (int i = 100; i < this.gpsPoints.size(); i++) {
                this.gpsPoints.set(i - 100, this.gpsPoints.get(i));
            }
            for (int size = this.gpsPoints.size() - 1, end = size - 100; size > end; size--) {
                this.gpsPoints.remove(size);
            }
        }
    }

    @Override
    public void onStateChanged(StateKey stateKey) {
        switch (stateKey) {
            case DistanceSinceReset:
                // A reset to zero starts a fresh track.
                if (((Float) Application.globalState.timers.distanceSinceReset.getValue()).floatValue() == 0.0f) {
                    this.gpsPoints.clear();
                    return;
                }
                return;
            case DistanceGpsState:
                if (OnOff.isOn(Application.globalState.timers.distanceGpsState)) {
                    registerTracking();
                    return;
                } else {
                    unregisterTracking();
                    return;
                }
            case StepsTotal:
                // The delta is taken against the last seen total, which is updated even while
                // suspended so steps taken during GPS fixes are never added later. The stored
                // value starts at 0, so the first event's delta is the whole total.
                int intValue = ((Integer) Application.globalState.timers.stepsTotal.getValue()).intValue();
                if (!this.suspended) {
                    addDistanceFromSteps(intValue, this.lastStepsTotal);
                }
                this.lastStepsTotal = intValue;
                return;
            case StepCounter:
                int intValue2 = ((Integer) Application.globalState.timers.stepCounter.getValue()).intValue();
                // Counter-sensor steps add distance only while stepsState is off, so the two step
                // sources are not both counted.
                if (!this.suspended && !OnOff.isOn(Application.globalState.timers.stepsState)) {
                    addDistanceFromSteps(intValue2, this.lastStepCounter);
                }
                this.lastStepCounter = intValue2;
                return;
            case GPS:
                // Only a switch to off matters here: losing GPS falls back to step-based distance.
                if (!OnOff.isOn(Application.globalState.system.location.gpsState)) {
                    setSuspended(false);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onAlarm(AlarmType alarmType) {
        if (alarmType == AlarmType.GpsUnavailability) {
            // The warning buzz repeats every 30 s while no fix has arrived; vibrateResume cancels
            // it once a fix comes.
            if (!this.suspended && canVibrate(Application.instance.settings.isNotifyUntilGPSFix())) {
                vibratePattern(new long[]{0, 200, 100, 200});
                synchronized (this) {
                    Application.instance.alarmScheduler.schedule(AlarmType.GpsUnavailability, 30000, this);
                }
            }
        } else if (alarmType == AlarmType.GpsUnavailabilityCheck) {
            // Watchdog that always reschedules itself and clears suspension when fixes stop for
            // more than 30 s with no GPS status callback.
            if (System.currentTimeMillis() - this.lastLocationTime > 30000) {
                setSuspended(false);
            }
            synchronized (this) {
                Application.instance.alarmScheduler.schedule(AlarmType.GpsUnavailabilityCheck, 30000, this);
            }
        }
    }

    private void setSuspended(boolean newSuspended) {
        boolean wasSuspended = this.suspended;
        this.suspended = newSuspended;
        // Only the unsuspended-to-suspended change vibrates, so repeated fixes stay silent. Every
        // change to unsuspended re-runs registerTracking.
        if (newSuspended && !wasSuspended) {
            vibrateResume();
        } else if (!newSuspended && OnOff.isOn(Application.globalState.timers.distanceGpsState)) {
            registerTracking();
        }
    }

    private void registerTracking() {
        if (OnOff.isOn(Application.globalState.timers.distanceGpsState)) {
            Application.instance.gpsTracker.addListener(this);
            Application.globalState.system.location.gpsState.addListener(this);
            synchronized (this) {
                // The isScheduled checks keep repeated registrations from stacking duplicate
                // alarms.
                if (canVibrate(Application.instance.settings.isNotifyUntilGPSFix()) && !Application.instance.alarmScheduler.isScheduled(AlarmType.GpsUnavailability)) {
                    Application.instance.alarmScheduler.schedule(AlarmType.GpsUnavailability, 30000, this);
                }
                if (!Application.instance.alarmScheduler.isScheduled(AlarmType.GpsUnavailabilityCheck)) {
                    Application.instance.alarmScheduler.schedule(AlarmType.GpsUnavailabilityCheck, 30000, this);
                }
            }
        }
    }

    private void unregisterTracking() {
        Application.instance.alarmScheduler.cancel(AlarmType.GpsUnavailability);
        Application.instance.alarmScheduler.cancel(AlarmType.GpsUnavailabilityCheck);
        Application.instance.gpsTracker.removeListener(this);
        Application.globalState.system.location.gpsState.removeListener(this);
    }

    private void vibrateResume() {
        // Stops the pending no-fix reminder before signalling the fix.
        Application.instance.alarmScheduler.cancel(AlarmType.GpsUnavailability);
        if (canVibrate(Application.instance.settings.isNotifyOnGPSFix())) {
            vibratePattern(new long[]{0, 400, 100, 400, 100, 400, 100, 400, 100, 400});
        }
    }

    private boolean canVibrate(boolean enabled) {
        Vibrator vibrator;
        if (!enabled || (vibrator = (Vibrator) Application.instance.getSystemService("vibrator")) == null) {
            return false;
        }
        // hasVibrator exists only from API level 11, so older devices are assumed to have a
        // vibrator.
        return Build.VERSION.SDK_INT < 11 || vibrator.hasVibrator();
    }

    // Great-circle distance from the angle between both points taken as vectors on a sphere
    private float distanceMeters(Location location, Location location2) {
        // Converts degrees to radians.
        double latitude = (location.getLatitude() * 3.141592653589793d) / 180.0d;
        double longitude = (location.getLongitude() * 3.141592653589793d) / 180.0d;
        double latitude2 = (location2.getLatitude() * 3.141592653589793d) / 180.0d;
        double longitude2 = (location2.getLongitude() * 3.141592653589793d) / 180.0d;
        // Places each point as Cartesian coordinates on a sphere of radius 6,367,000 m.
        double z1 = Math.sin(latitude) * 6367000.0d;
        double r1 = 6367000.0d * Math.cos(latitude);
        double y1 = Math.sin(longitude) * r1;
        double x1 = r1 * Math.cos(longitude);
        double z2 = Math.sin(latitude2) * 6367000.0d;
        double r2 = 6367000.0d * Math.cos(latitude2);
        double y2 = Math.sin(longitude2) * r2;
        double x2 = r2 * Math.cos(longitude2);
        // The dot product divided by both vector lengths is the cosine of the central angle. acos
        // gives the angle, and multiplying by the radius gives arc length, so points 0.001° of
        // latitude apart on one meridian come out at about 111 m.
        return (float) (Math.acos((y1 * y2 + z1 * z2 + x1 * x2) / Math.sqrt(x1 * x1 + (z1 * z1 + y1 * y1)) / Math.sqrt(z2 * z2 + y2 * y2 + x2 * x2)) * 6367000.0d);
    }

    // Step length is in centimetres, 70 when not configured
    private void addDistanceFromSteps(int steps, int previousSteps) {
        int stepLength;
        float floatValue = ((Float) Application.globalState.timers.distanceTotal.getValue()).floatValue();
        int configuredStepLength = Application.instance.settings.getStepLength();
        if (configuredStepLength <= 0) {
            stepLength = 70;
        } else {
            stepLength = configuredStepLength;
        }
        // For example, a step length of 70 cm and 100 new steps add 70.0 m.
        float f = stepLength * (steps - previousSteps) / 100.0f;
        Application.globalState.timers.distanceTotal.setValue(Float.valueOf(floatValue + f));
        float floatValue2 = ((Float) Application.globalState.timers.distanceSinceReset.getValue()).floatValue();
        Application.globalState.timers.distanceSinceReset.setValue(Float.valueOf(floatValue2 + f));
    }

    private void vibratePattern(long[] pattern) {
        Vibrator vibrator = (Vibrator) Application.instance.getSystemService("vibrator");
        // Cancel stops any pattern still playing, and repeat index -1 plays the new one once.
        vibrator.cancel();
        vibrator.vibrate(pattern, -1);
    }

    public boolean exportKml() {
        int exportMode = Application.instance.settings.getExportDensity();
        boolean includeSteps = Application.instance.settings.isExportSteps();
        boolean includeSensor = Application.instance.settings.isExportHeartRate();
        boolean includeDistance = Application.instance.settings.isExportDistance();
        boolean includeSpeed = Application.instance.settings.isExportSpeed();
        boolean includeTime = Application.instance.settings.isExportTime();
        // Writes every recorded point to a fixed file path, using the export settings read above.
        return KmlExporter.exportKml(exportMode, includeDistance, includeSteps, includeTime, includeSpeed, includeSensor, Application.instance.settings.isExportAccuracy(), this.gpsPoints, new File("/sdcard/export.kml"));
    }
}
