/*
 * Click listener that starts ScreenOffActivity in timer mode from the screen-off target picker.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.Application;

class ScreenOffTimerClickListener implements View.OnClickListener {
    private final int defaultValue;
    private final boolean useSetting;
    final ScreenOffTargetActivity activity;

    ScreenOffTimerClickListener(final ScreenOffTargetActivity screenOffTargetActivity, final int defaultValue, final boolean useSetting) {
        this.activity = screenOffTargetActivity;
        this.defaultValue = defaultValue;
        this.useSetting = useSetting;
    }

    @Override
    public void onClick(final View view) {
        // The interval comes from the app's timer setting when useSetting is true, otherwise from
        // defaultValue; the mode is sent as ordinal plus one, so Timer, ordinal 1, arrives as 2.
        ScreenOffActivity.start(this.useSetting ? Application.instance.settings.getScreenOffTimerInterval() : this.defaultValue, false, ScreenOffType.Timer.ordinal() + 1, this.activity);
    }
}
