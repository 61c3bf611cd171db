package com.pelnemex.starter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Looper;
import android.os.Vibrator;

import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.TimerConfig;
import com.pelnemex.starter.action.TimerState;
import com.pelnemex.starter.activity.TimerKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CountdownAlarmTest {

    private static ShadowAlarmManager.ScheduledAlarm scheduled(ShadowAlarmManager alarms, AlarmType type) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
            if (type.name().equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                return alarm;
        return null;
    }

    @Test
    public void startedCountdownSchedulesItsFinalAlarmWhichVibratesTheTimersKind() {
        Application app = StartedApplication.get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        TimerConfig timer = new TimerConfig();
        timer.label = "tea " + System.nanoTime();
        timer.mode = CountMode.CountDownInterval;
        timer.minValue = 90000;
        timer.alarmOn = true;
        timer.minutes = TimerKind.Long.ordinal();

        // as TimerActionTask starts a timer: select it, start it, then let the controller schedule
        Application.globalState.timers.sensorHub.selected.setValue(timer);
        Application.globalState.timers.sensorHub.mode.setValue(TimerState.Started);
        long now = System.currentTimeMillis();
        app.alarmController.stopAlarms(app, true, true);

        ShadowAlarmManager.ScheduledAlarm finalAlarm = scheduled(alarms, AlarmType.FinalAlarm);
        assertNotNull(finalAlarm);
        assertEquals(now + 90000, finalAlarm.getTriggerAtMs(), 2000);
        assertNull("no interval alarms without sound or repeat", scheduled(alarms, AlarmType.IntervalVibro));

        alarms.fireAlarm(finalAlarm);
        shadowOf(Looper.getMainLooper()).idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        assertArrayEquals(TimerKind.Long.pattern, shadowOf(vibrator).getPattern());

        // a stop (as TimerActionTask does it: cancel, no reschedule) clears what is still pending
        app.alarmController.stopAlarms(app, true, true);
        Application.globalState.timers.sensorHub.mode.setValue(TimerState.Stopped);
        app.alarmController.stopAlarms(app, true, false);
        assertNull(scheduled(alarms, AlarmType.FinalAlarm));
    }
}
