package com.pelnemex.starter.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.location.Location;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.support.KmlExporter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationTrackerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The export as the app makes it, written into the test's folder: the host has no /sdcard. */
    @Implements(KmlExporter.class)
    public static class ExportToFolder {
        static File file;

        @Implementation
        protected static boolean exportKml(int interval, boolean heartRate, boolean cadence, boolean time, boolean speed,
                boolean calories, boolean altitude, List points, File sdcard) {
            return reflector(Exporter.class).exportKml(interval, heartRate, cadence, time, speed, calories, altitude, points, file);
        }
    }

    @ForType(KmlExporter.class)
    interface Exporter {
        @Static
        @Direct
        boolean exportKml(int interval, boolean heartRate, boolean cadence, boolean time, boolean speed,
                boolean calories, boolean altitude, List points, File file);
    }

    private static Location fix(double latitude, double longitude, float accuracy) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        return location;
    }

    private static float total() {
        return (Float) Application.globalState.timers.distanceTotal.readValue();
    }

    @Test
    public void addsOnlyMovesBeyondFiftyMetresAndSevenTimesTheAccuracy() {
        GpsLocationTracker tracker = StartedApplication.get().locationTracker;
        float start = total();
        float sinceReset = (Float) Application.globalState.timers.distanceSinceReset.readValue();

        tracker.onLocation(fix(58.3780, 26.7290, 5));
        assertEquals("the first fix only anchors", start, total(), 0f);
        // 0.001 degree of latitude on the 6367 km sphere is 111.1 m
        tracker.onLocation(fix(58.3790, 26.7290, 5));
        assertEquals(start + 111.1f, total(), 0.2f);
        assertEquals(sinceReset + 111.1f, (Float) Application.globalState.timers.distanceSinceReset.readValue(), 0.2f);
        // 33 m is jitter
        tracker.onLocation(fix(58.3793, 26.7290, 3));
        assertEquals(start + 111.1f, total(), 0.2f);
        // 111 m east-west at this latitude is 0.0019 degree, but with 20 m accuracy it must exceed 140 m
        tracker.onLocation(fix(58.3790, 26.7309, 20));
        assertEquals(start + 111.1f, total(), 0.2f);
        // the anchor stayed at the second fix: 0.001 degree north of it adds 111.1 m again
        tracker.onLocation(fix(58.3800, 26.7290, 5));
        assertEquals(start + 222.25f, total(), 0.3f);
    }

    private static SensorEvent stepCount(int steps) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
                .setValues(new float[] {steps}).build();
    }

    @Test
    public void firstStepCounterReadingOnlySetsTheBaseline() {
        Application app = StartedApplication.get();
        Application.globalState.timers.rawSteps.setValue(0);
        int start = (Integer) Application.globalState.timers.stepCounter.readValue();

        // The hardware counter reports the steps since boot.
        app.stepCounter.onSensorChanged(stepCount(12000));
        assertEquals(start, Application.globalState.timers.stepCounter.readValue());
        app.stepCounter.onSensorChanged(stepCount(12010));
        assertEquals(start + 10, Application.globalState.timers.stepCounter.readValue());
        Application.globalState.timers.rawSteps.setValue(0);
    }

    @Test
    @Config(shadows = ExportToFolder.class)
    public void exportedPlacemarksShowTheTickedValues() throws Exception {
        Application app = StartedApplication.get();
        app.settings.setExportDensity(1);
        app.settings.setExportSteps(true);
        app.settings.setExportHeartRate(true);
        app.settings.setExportTime(true);
        Application.globalState.timers.stepsSinceReset.setValue(1234);
        Application.globalState.environment.connectivity.bhrs.bhrsRate.setValue(72);
        app.locationTracker.onLocation(fix(58.3780, 26.7290, 5));
        ExportToFolder.file = folder.newFile("export.kml");
        assertTrue(ActivityUtils.exportGpsTrack(null));
        String kml = new String(Files.readAllBytes(ExportToFolder.file.toPath()), StandardCharsets.UTF_8);
        assertTrue(kml, kml.matches("(?s).*<Placemark>\\s*<name>1234; 72; \\d\\d:\\d\\d:\\d\\d</name>.*"));
    }
}
