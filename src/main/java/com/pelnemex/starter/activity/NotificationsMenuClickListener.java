/*
 * Click listener that makes any click on its view open NotificationsActivity's options menu
 * through openOptionsMenu.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class NotificationsMenuClickListener implements View.OnClickListener {
    final NotificationsActivity activity;

    NotificationsMenuClickListener(final NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.openOptionsMenu();
    }
}
