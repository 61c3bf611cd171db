package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.view.View;

/**
 * Full screen: the clock fills the whole screen.
 */
class ClockSizeClickListener implements View.OnClickListener {
    final ClockPositionActivity activity;
    private final Rect screen;

    ClockSizeClickListener(ClockPositionActivity activity, Rect screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int width = screen.right - screen.left;
        int height = screen.bottom - screen.top;
        activity.left.setText("0");
        activity.top.setText("0");
        activity.width.setText(width + "");
        activity.height.setText(height + "");
    }
}
