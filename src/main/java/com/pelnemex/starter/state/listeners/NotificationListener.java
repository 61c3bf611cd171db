package com.pelnemex.starter.state.listeners;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.NotificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the notifications of other applications as NotificationInfo items and publishes their
 * count in Application.globalState.memory.notifications.
 */
public class NotificationListener extends NotificationListenerService {
	private static final List notifications = new ArrayList();

	/**
	 * @return a copy of the current NotificationInfo list
	 */
	public static List getNotifications() {
		synchronized (notifications) {
			return new ArrayList(notifications);
		}
	}

	@Override
	public void onListenerConnected() {
		// null while the service is not bound
		StatusBarNotification[] active = getActiveNotifications();
		synchronized (notifications) {
			notifications.clear();
			if (active != null) {
				for (StatusBarNotification sbn : active) {
					notifications.add(toInfo(sbn));
				}
			}
		}
		publishCount();
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		NotificationInfo info = toInfo(sbn);
		synchronized (notifications) {
			// A notification posted again under the same key replaces the old one.
			int index = indexOf(info.key);
			if (index >= 0) {
				notifications.set(index, info);
			} else {
				notifications.add(info);
			}
		}
		publishCount();
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		synchronized (notifications) {
			int index = indexOf(keyOf(sbn));
			if (index >= 0) {
				notifications.remove(index);
			}
		}
		publishCount();
	}

	private static int indexOf(String key) {
		for (int i = 0; i < notifications.size(); i++) {
			if (key.equals(((NotificationInfo) notifications.get(i)).key)) {
				return i;
			}
		}
		return -1;
	}

	private static void publishCount() {
		int count;
		synchronized (notifications) {
			count = notifications.size();
		}
		Application.globalState.memory.notifications.setValue(count);
	}

	private static String keyOf(StatusBarNotification sbn) {
		if (Build.VERSION.SDK_INT >= 20) {
			return sbn.getKey();
		}
		return sbn.getPackageName() + "|" + sbn.getId() + "|" + sbn.getTag();
	}

	static NotificationInfo toInfo(StatusBarNotification sbn) {
		Notification n = sbn.getNotification();
		NotificationInfo info = new NotificationInfo();
		info.key = keyOf(sbn);
		info.packageName = sbn.getPackageName();
		info.timestamp = sbn.getPostTime();
		info.ongoing = sbn.isOngoing();
		info.dismissable = sbn.isClearable();
		info.iconResId = n.icon;
		info.largeIcon = n.largeIcon;
		info.contentIntent = n.contentIntent;
		info.count = n.number;
		info.priority = n.priority;
		info.autoCancel = (n.flags & Notification.FLAG_AUTO_CANCEL) != 0;
		info.sound = (n.defaults & Notification.DEFAULT_SOUND) != 0 || n.sound != null;
		info.vibrate = (n.defaults & Notification.DEFAULT_VIBRATE) != 0 || n.vibrate != null;
		info.lights = (n.defaults & Notification.DEFAULT_LIGHTS) != 0 || (n.flags & Notification.FLAG_SHOW_LIGHTS) != 0;
		info.fallbackTitle = n.tickerText == null ? null : n.tickerText.toString();
		if (Build.VERSION.SDK_INT >= 19) {
			Bundle extras = n.extras;
			info.title = text(extras, Notification.EXTRA_TITLE);
			info.text = text(extras, Notification.EXTRA_TEXT);
			info.subText = text(extras, Notification.EXTRA_SUB_TEXT);
			info.summary = text(extras, Notification.EXTRA_SUMMARY_TEXT);
			info.subtitle = text(extras, Notification.EXTRA_INFO_TEXT);
			info.message = text(extras, Notification.EXTRA_BIG_TEXT);
			info.showTime = extras.getBoolean(Notification.EXTRA_SHOW_WHEN);
		}
		if (Build.VERSION.SDK_INT >= 21) {
			info.category = n.category;
			info.color = n.color;
		}
		if (Build.VERSION.SDK_INT >= 23) {
			info.smallIcon = n.getSmallIcon();
		}
		return info;
	}

	private static String text(Bundle extras, String name) {
		CharSequence value = extras.getCharSequence(name);
		return value == null ? null : value.toString();
	}
}
