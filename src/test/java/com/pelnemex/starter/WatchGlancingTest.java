package com.pelnemex.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;

import com.pelnemex.starter.gesture.AlarmSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

/**
 * Watch glancing, switched by the ScreenOnGesture action: accelerometer readings of an arm raised
 * to look at the watch turn the screen on, a lowered hand turns it off; so does a stored custom position.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchGlancingTest {
    private static final float G = SensorManager.GRAVITY_EARTH;
    private Application app;
    private SensorManager sensors;
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private long timestamp;
    private KeyguardManager keyguard;

    @Before
    public void startWithAccelerometer() {
        app = StartedApplication.get();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Test
    public void raisedArmTurnsTheScreenOnAndLoweredHandOffOnlyWhileGlancingIsOn() throws Exception {
        ActivityUtils.screenOnGesture();
        screen(Intent.ACTION_SCREEN_OFF);
        raiseArm();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertEquals("TimeStarter:screenOn", shadowOf(wakeLock).getTag());
        assertTrue(wakeLock.isHeld());

        screen(Intent.ACTION_SCREEN_ON);
        assertFalse(keyguard.isKeyguardLocked());
        lowerHand();
        assertTrue(keyguard.isKeyguardLocked());

        // Off again: the same readings do nothing.
        ActivityUtils.screenOnGesture();
        shadowOf(keyguard).setKeyguardLocked(false);
        ShadowPowerManager.clearWakeLocks();
        screen(Intent.ACTION_SCREEN_OFF);
        raiseArm();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        screen(Intent.ACTION_SCREEN_ON);
        lowerHand();
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void customOffPositionMatchesWithinTheErrorAngle() throws Exception {
        AlarmSettings settings = new AlarmSettings(null);
        settings.enabled = true;
        settings.customOffPosition = true;
        settings.customOffFilterOff = true;
        settings.customOffAngleY = 0.6f;
        settings.customOffAngleZ = 0.8f;
        Application.globalState.timers.watchGestureData.setValue(settings);
        screen(Intent.ACTION_SCREEN_ON);

        // The stored position is 36.9 degrees from the face up, the error angle 20 degrees.
        tilt(36.9 + 25);
        assertFalse(keyguard.isKeyguardLocked());
        tilt(36.9 + 10);
        assertTrue(keyguard.isKeyguardLocked());
    }

    private void tilt(double degrees) throws InterruptedException {
        double angle = Math.toRadians(degrees);
        hold(0, (float) (G * Math.sin(angle)), (float) (G * Math.cos(angle)), 2);
    }

    private void screen(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the hand hanging down (x = -g) to the face up (z = g), held still for 1.2 s. */
    private void raiseArm() throws InterruptedException {
        hold(-G, 0, 10);
        for (int step = 1; step <= 15; step++) {
            double angle = Math.toRadians(6 * step);
            hold((float) (-G * Math.cos(angle)), (float) (G * Math.sin(angle)), 1);
        }
        hold(0, G, 40);
    }

    private void lowerHand() throws InterruptedException {
        for (int step = 14; step >= 0; step--) {
            double angle = Math.toRadians(6 * step);
            hold((float) (-G * Math.cos(angle)), (float) (G * Math.sin(angle)), 1);
        }
        hold(-G, 0, 10);
    }

    /** Readings every 30 ms, as the monitor asks for; the detectors time them by the wall clock. */
    private void hold(float x, float z, int count) throws InterruptedException {
        hold(x, 0, z, count);
    }

    private void hold(float x, float y, float z, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(30);
            timestamp += 30_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(timestamp).build());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
