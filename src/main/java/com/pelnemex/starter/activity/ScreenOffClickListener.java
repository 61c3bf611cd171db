/*
 * Click listener that calls ScreenOffActivity.launch on every click, ignoring which view was
 * pressed.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class ScreenOffClickListener implements View.OnClickListener {
    final ScreenOffActivity activity;

    ScreenOffClickListener(final ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.launch();
    }
}
