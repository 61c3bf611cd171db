package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.view.View;

/**
 * Flat tire screen: a square clock as wide as the screen, from the top left corner, so only its
 * bottom edge is cut off.
 */
class ClockZeroWidthClickListener implements View.OnClickListener {
    final ClockPositionActivity activity;
    private final Rect screen;

    ClockZeroWidthClickListener(ClockPositionActivity activity, Rect screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int width = screen.right - screen.left;
        activity.left.setText("0");
        activity.top.setText("0");
        activity.width.setText(width + "");
        activity.height.setText(width + "");
    }
}
