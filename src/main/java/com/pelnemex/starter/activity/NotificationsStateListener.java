/*
 * State listener that rebuilds all NotificationsActivity views on every state change it receives,
 * regardless of which key changed.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class NotificationsStateListener implements StateListener {
    final NotificationsActivity activity;

    NotificationsStateListener(final NotificationsActivity notificationsActivity) {
        this.activity = notificationsActivity;
    }

    @Override
    public void onStateChanged(final StateKey stateKey) {
        activity.rebuildViews();
    }
}
