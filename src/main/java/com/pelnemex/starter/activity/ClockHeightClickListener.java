package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.view.View;

/**
 * Tall screen: a square clock as wide as the screen, centred vertically.
 */
class ClockHeightClickListener implements View.OnClickListener {
    final ClockPositionActivity activity;
    private final Rect screen;

    ClockHeightClickListener(ClockPositionActivity activity, Rect screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int width = screen.right - screen.left;
        int height = screen.bottom - screen.top;
        activity.left.setText("0");
        activity.top.setText((height - width) / 2 + "");
        activity.width.setText(width + "");
        activity.height.setText(width + "");
    }
}
