/*
 * Click listener that starts ScreenOffActivity in clock mode from the screen-off target picker.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.Application;

class ScreenOffClockClickListener implements View.OnClickListener {
    private final int defaultValue;
    private final boolean useSetting;
    final ScreenOffTargetActivity activity;

    ScreenOffClockClickListener(final ScreenOffTargetActivity screenOffTargetActivity, final int defaultValue, final boolean useSetting) {
        this.activity = screenOffTargetActivity;
        this.defaultValue = defaultValue;
        this.useSetting = useSetting;
    }

    @Override
    public void onClick(final View view) {
        // The interval comes from the app's clock setting when useSetting is true, otherwise from
        // defaultValue; the mode is sent as ordinal plus one, so Clock, ordinal 0, arrives as 1.
        ScreenOffActivity.start(this.useSetting ? Application.instance.settings.getScreenOffClockInterval() : this.defaultValue, false, ScreenOffType.Clock.ordinal() + 1, this.activity);
    }
}
