/*
 * Click listener for the lock code screen that plays the shared touch animation on the pressed
 * view, then calls GesturesSettingsActivity.launchForResult with 1 and this activity.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class GesturesOpenListener implements View.OnClickListener {
    final LockCodeActivity activity;

    GesturesOpenListener(final LockCodeActivity lockCodeActivity) {
        this.activity = lockCodeActivity;
    }

    @Override
    public void onClick(final View view) {
        ThemedActivity.animateTouchResponse(view);
        GesturesSettingsActivity.launchForResult(1, activity);
    }
}
