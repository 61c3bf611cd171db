package com.pelnemex.starter.state.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    @Test
    public void postedNotificationsAreKeptAndCounted() {
        Application app = StartedApplication.get();
        NotificationListener listener = Robolectric.setupService(NotificationListener.class);
        int before = NotificationListener.getNotifications().size();
        Notification notification = new Notification.Builder(app, "mail")
                .setContentTitle("Mail").setContentText("Two new").setNumber(2).build();
        StatusBarNotification posted = new StatusBarNotification("com.example.mail", "com.example.mail",
                7, null, 0, 0, notification, Process.myUserHandle(), null, 1000L);

        listener.onNotificationPosted(posted);
        // Posting again under the same key replaces the item.
        listener.onNotificationPosted(posted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, Application.globalState.memory.notifications.readValue());
        NotificationInfo info = (NotificationInfo) NotificationListener.getNotifications().get(before);
        assertEquals("[2] Mail", info.buildTitle());
        assertEquals("com.example.mail", info.packageName);

        listener.onNotificationRemoved(posted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, Application.globalState.memory.notifications.readValue());
    }
}
