/*
 * Check listener that passes each new checked state of its box straight to
 * ScreenOffActivity.setSecondEnabled, for both checking and unchecking.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;

class ScreenOffCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScreenOffActivity activity;

    ScreenOffCheckListener(final ScreenOffActivity screenOffActivity) {
        this.activity = screenOffActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        activity.setSecondEnabled(b);
    }
}
