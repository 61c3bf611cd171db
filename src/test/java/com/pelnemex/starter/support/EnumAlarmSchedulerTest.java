package com.pelnemex.starter.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnumAlarmSchedulerTest {

    @Test
    public void anotherAppsBroadcastNamedAfterAnAlarmDoesNotRunItsListenerButTheAlarmDoes() throws Exception {
        Application app = StartedApplication.get();
        List<Enum> heard = new ArrayList<>();
        Application.instance.alarmScheduler.schedule(AlarmType.TimeAccuracyUpdate, 60000, heard::add);

        // an installed app without the signature permission sends the alarm's action
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        Context otherApp = app.createPackageContext("com.example.other", 0);
        otherApp.sendBroadcast(new Intent(AlarmType.TimeAccuracyUpdate.name()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a foreign broadcast must not reach the listener", 0, heard.size());

        // the scheduled alarm itself still gets through
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        assertEquals(AlarmType.TimeAccuracyUpdate, heard.get(0));
    }
}
