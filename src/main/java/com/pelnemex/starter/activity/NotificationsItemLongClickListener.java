/*
 * Long-click listener for one notification row that calls NotificationsActivity.launchNotification
 * with its stored index.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class NotificationsItemLongClickListener implements View.OnLongClickListener {
    private final int index;
    final NotificationsActivity activity;

    NotificationsItemLongClickListener(final NotificationsActivity notificationsActivity, final int index) {
        this.activity = notificationsActivity;
        this.index = index;
    }

    @Override
    public boolean onLongClick(final View view) {
        activity.launchNotification(index);
        // Returning true marks the long press as handled, so no regular click follows it.
        return true;
    }
}
