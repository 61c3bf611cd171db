package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.view.View;

/**
 * Wide screen: a square clock as tall as the screen, centred horizontally.
 */
class ClockHalfHeightClickListener implements View.OnClickListener {
    final ClockPositionActivity activity;
    private final Rect screen;

    ClockHalfHeightClickListener(ClockPositionActivity activity, Rect screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        int width = screen.right - screen.left;
        int height = screen.bottom - screen.top;
        activity.left.setText((width - height) / 2 + "");
        activity.top.setText("0");
        activity.width.setText(height + "");
        activity.height.setText(height + "");
    }
}
