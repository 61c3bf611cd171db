package com.pelnemex.starter.activity;

import android.view.MotionEvent;

/**
 * Passes a touch event to the panel's gesture detector; the detector may be gone by the time
 * this runs, since onPause drops it.
 */
class TouchEventRunnable implements Runnable {
    final BasePanelActivity activity;
    private final MotionEvent event;

    TouchEventRunnable(BasePanelActivity activity, MotionEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (activity.touchHandler != null) {
            activity.touchHandler.onTouchEvent(event);
        }
    }
}
