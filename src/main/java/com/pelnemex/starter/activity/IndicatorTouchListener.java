/*
 * Touch handler that passes every motion event to the activity's handleTouch and returns true, so
 * the view's own touch handling is skipped.
 */
package com.pelnemex.starter.activity;

import android.view.MotionEvent;
import android.view.View;

class IndicatorTouchListener implements View.OnTouchListener {

    final IndicatorSelectionActivity activity;

    IndicatorTouchListener(IndicatorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        activity.handleTouch(event);
        return true;
    }
}
