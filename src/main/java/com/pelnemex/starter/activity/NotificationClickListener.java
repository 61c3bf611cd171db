/*
 * Click listener that sends the PendingIntent held by one ShortcutAction when its view is clicked.
 */
package com.pelnemex.starter.activity;

import android.app.PendingIntent;
import android.util.Log;
import android.view.View;

import com.pelnemex.starter.action.ShortcutAction;

class NotificationClickListener implements View.OnClickListener {
    private final ShortcutAction pendingItem;
    final NotificationActivity activity;

    NotificationClickListener(final NotificationActivity notificationActivity, final ShortcutAction pendingItem) {
        this.activity = notificationActivity;
        this.pendingItem = pendingItem;
    }

    @Override
    public void onClick(final View view) {
        // A canceled pending intent is logged at info level and swallowed, so clicking a stale
        // entry does nothing more and no exception leaves the listener.
        try {
            pendingItem.intent.send();
        } catch (final PendingIntent.CanceledException ex) {
            Log.i("TimeStarterLog", "Problem sending pending intent - " + ex);
        }
    }
}
