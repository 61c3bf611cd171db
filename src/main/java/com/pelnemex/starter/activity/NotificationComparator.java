/*
 * Comparator for notification entries that orders them by a fixed chain of fields, each consulted
 * only when all earlier fields tie. Being a raw Comparator, compare casts both arguments to
 * NotificationInfo, so anything else throws ClassCastException.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.action.NotificationInfo;

import java.util.Comparator;

class NotificationComparator implements Comparator {
    final NotificationsActivity activity;

    NotificationComparator(final NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((NotificationInfo)o, (NotificationInfo)o2);
    }

    public int compareItems(final NotificationInfo notificationInfo, final NotificationInfo notificationInfo2) {
        // Larger timestamps sort first: comparing an item at 100 with one at 200 returns 1,
        // placing the 200 item ahead.
        if (notificationInfo.timestamp != notificationInfo2.timestamp) {
            // Timestamps are compared directly so the sign holds for any gap.
            return (notificationInfo2.timestamp > notificationInfo.timestamp) ? 1 : -1;
        }
        if (notificationInfo.color != notificationInfo2.color) {
            // Higher color sorts first: colors 5 and 3 give 3 - 5 = -2, so the color-5 item comes
            // ahead.
            return notificationInfo2.color - notificationInfo.color;
        }
        if (notificationInfo.showTime != notificationInfo2.showTime) {
            int n;
            // Items that show their time come before items that do not.
            if (notificationInfo.showTime) {
                n = -1;
            }
            else {
                n = 1;
            }
            return n;
        }
        if (notificationInfo.lights != notificationInfo2.lights) {
            int n2;
            // For lights, and for sound below, the sense is reversed: an item with the flag set
            // sorts after one without it.
            if (notificationInfo.lights) {
                n2 = 1;
            }
            else {
                n2 = -1;
            }
            return n2;
        }
        if (notificationInfo.sound != notificationInfo2.sound) {
            int n3;
            if (notificationInfo.sound) {
                n3 = 1;
            }
            else {
                n3 = -1;
            }
            return n3;
        }
        // Category text decides only when both items have one; if either is null, the built titles
        // are compared instead.
        if (notificationInfo.category != null && notificationInfo2.category != null) {
            return notificationInfo.category.compareTo(notificationInfo2.category);
        }
        return notificationInfo.buildTitle().compareTo(notificationInfo2.buildTitle());
    }
}
