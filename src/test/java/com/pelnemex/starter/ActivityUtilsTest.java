package com.pelnemex.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ShiftEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.activity.ApplicationSelectionActivity;
import com.pelnemex.starter.activity.ScreenOffTargetActivity;
import com.pelnemex.starter.activity.ScreenOffType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void rootSwitchesOpenSettingsWithoutRootAndReportAFailedSu() {
        Application app = StartedApplication.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        app.settings.setUseRoot(false);
        ActivityUtils.toggleAirplane(null, activity);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With root on, the su command fails here (no su, or no Android "settings"/"svc").
        app.settings.setUseRoot(true);
        ActivityUtils.toggleMobileData(null, activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.unable_to_execute_command), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        app.settings.setUseRoot(false);
    }

    @Test
    public void applicationKeysLaunchTheComponentTheyName() {
        StartedApplication.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent launch = new Intent().setClassName("com.example.mail", "com.example.mail.Inbox");
        String key = ApplicationSelectionActivity.getComponentKey(launch);
        assertEquals("com.example.mail", ApplicationSelectionActivity.getPackageName(key));

        ActivityUtils.launchApplication(new ActionEntry(null, ActionType.Application, key), activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail.Inbox", started.getComponent().getClassName());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));

        ActivityUtils.launchApplicationPart(new ActionEntry(null, ActionType.ApplicationPart,
                "com.example.mail/com.example.mail.Compose"), activity);
        assertEquals("com.example.mail/com.example.mail.Compose",
                shadowOf(activity).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void timeZoneActionStepsThroughTheZonesAndBackToTime() {
        StartedApplication.get().settings.setTimeZones(ShiftEntry.encodeEntries(Arrays.asList(
                new ShiftEntry(1, "Paris", 60), new ShiftEntry(2, "Tokyo", 540))));
        Application.globalState.timers.faceDisplayMode.setValue(TimeMode.Time);

        ActivityUtils.timeToTimeZone(null);
        assertEquals(TimeMode.TimeZone, Application.globalState.timers.faceDisplayMode.readValue());
        assertEquals("Paris", ((ShiftEntry) Application.globalState.timers.dataSource.selectedTimeZone.readValue()).name);
        ActivityUtils.timeToTimeZone(null);
        assertEquals("Tokyo", ((ShiftEntry) Application.globalState.timers.dataSource.selectedTimeZone.readValue()).name);
        ActivityUtils.timeToTimeZone(null);
        assertEquals(TimeMode.Time, Application.globalState.timers.faceDisplayMode.readValue());

        // The other face modes switch on and back off.
        ActivityUtils.timeToSunset(null);
        assertEquals(TimeMode.Sunset, Application.globalState.timers.faceDisplayMode.readValue());
        ActivityUtils.timeToSunset(null);
        assertEquals(TimeMode.Time, Application.globalState.timers.faceDisplayMode.readValue());
    }

    @Test
    public void screenOffManagementAlternatesBetweenItsTwoIntervals() {
        Application app = StartedApplication.get();
        String twoIntervals = ScreenOffTargetActivity.formatActionData(ScreenOffType.Timer, 10000, 60000);
        ActionEntry entry = new ActionEntry(null, ActionType.ScreenOffManagement, twoIntervals);
        app.settings.setScreenOffTimerInterval(-1);

        ActivityUtils.screenOffManagement(entry, null);
        assertEquals(10000, app.settings.getScreenOffTimerInterval());
        ActivityUtils.screenOffManagement(entry, null);
        assertEquals(60000, app.settings.getScreenOffTimerInterval());
        ActivityUtils.screenOffManagement(entry, null);
        assertEquals(10000, app.settings.getScreenOffTimerInterval());

        // Without a second interval (-2) the action only sets the first; the clock keeps its own.
        app.settings.setScreenOffClockInterval(5000);
        ActivityUtils.screenOffManagement(new ActionEntry(null, ActionType.ScreenOffManagement,
                ScreenOffTargetActivity.formatActionData(ScreenOffType.Clock, 5000, -2)), null);
        assertEquals(5000, app.settings.getScreenOffClockInterval());
        assertEquals(10000, app.settings.getScreenOffTimerInterval());
    }

    @Test
    public void commandRunnerRunsOnceOnTheFirstNewBroadcast() {
        Application app = StartedApplication.get();
        final AtomicInteger runs = new AtomicInteger();
        Runnable done = new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        };
        // A sticky broadcast sent before tells the old state and is not waited for.
        app.sendStickyBroadcast(new Intent("act8.STATE"));
        new CommandRunner("act8.STATE", done, app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, runs.get());
        app.sendBroadcast(new Intent("act8.STATE"));
        app.sendBroadcast(new Intent("act8.STATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent("act8.STATE")).isEmpty());
    }
}
