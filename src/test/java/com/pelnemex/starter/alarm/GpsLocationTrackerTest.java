package com.pelnemex.starter.alarm;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GpsLocationTrackerTest {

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
}
