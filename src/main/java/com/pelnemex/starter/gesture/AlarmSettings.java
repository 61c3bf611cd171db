package com.pelnemex.starter.gesture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.config.NotSerialized;
import com.pelnemex.starter.config.VersionedSerializer;

/**
 * Watch-glancing and sleep-test settings, held in ActivityStats.watchGestureData and stored as a
 * VersionedSerializer string. A null string gives the defaults. Times are in milliseconds.
 */
public class AlarmSettings extends VersionedSerializer implements Cloneable {
    public AlarmSettings(String str) {
        deserialize(str);
        SensorManager manager = (SensorManager) Application.instance.getSystemService(Context.SENSOR_SERVICE);
        hasAccelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }

    public AlarmSettings copy() throws CloneNotSupportedException {
        return (AlarmSettings) clone();
    }

    // Switches of the watch-glancing form
    public boolean enabled;
    public boolean onAfterLongUp = true;
    public boolean offAfterHandDown = true;
    public boolean offAfterHandOnTable = true;
    public boolean countHandDown;
    public boolean countHandOnTable;
    public boolean customOnPosition;
    public boolean customOffPosition;
    public boolean customOnFilterOff;
    public boolean customOffFilterOff;

    // Thresholds of the watch-glancing data form
    public int armGestureTimeout = 1500;
    public int maxMovingTime = 3000;
    public int watchPositionStillness = 500;
    public int watchPositionStillnessMax = 1000;
    public int rotationSpeed = 90;
    public float movementAcceleration = 1.5f;
    public float xErrorRatio = 0.3f;
    public float yErrorRatio = 0.3f;
    public float lesserErrorRatio = 0.5f;
    public float biggerErrorRatio = 2f;
    /** Custom positions are unit vectors of the gravity reading. */
    public float customOnAngleX;
    public float customOnAngleY;
    public float customOnAngleZ;
    public float customOffAngleX;
    public float customOffAngleY;
    public float customOffAngleZ;
    /** In radians. */
    public float customPositionErrorAngle = (float) (Math.PI / 9);
    /** Turn in degrees between two readings that ends the sleep test. */
    public float lightSleepMinRotation = 10f;

    /** Found on the device when the object is built, so it is not stored. */
    @NotSerialized
    public boolean hasAccelerometer;
}
