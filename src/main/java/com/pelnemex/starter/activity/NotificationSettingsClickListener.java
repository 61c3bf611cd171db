/*
 * Click listener that opens the system screen for granting notification listener access, by
 * starting an activity with the platform's notification listener settings action string.
 */
package com.pelnemex.starter.activity;

import android.content.Intent;
import android.view.View;

class NotificationSettingsClickListener implements View.OnClickListener {
    final NotificationsActivity activity;

    NotificationSettingsClickListener(final NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
