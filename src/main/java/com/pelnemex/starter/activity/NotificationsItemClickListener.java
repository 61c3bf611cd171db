/*
 * Click listener bound to one notification row by index; each click calls
 * NotificationsActivity.showNotification with that stored index.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class NotificationsItemClickListener implements View.OnClickListener {
    private final int index;
    final NotificationsActivity activity;

    NotificationsItemClickListener(final NotificationsActivity notificationsActivity, final int index) {
        this.activity = notificationsActivity;
        this.index = index;
    }

    @Override
    public void onClick(final View view) {
        activity.showNotification(index);
    }
}
