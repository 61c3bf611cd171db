package com.pelnemex.starter.activity;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureListener;
import ru.rallerel.gesture.Limit;

class ActivityEventForwarder implements GestureListener {
    final BasePanelActivity activity;

    ActivityEventForwarder(final BasePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFling(final Axis axis, final Limit limit, final Limit limit2) {
        activity.handleTouchEvent(axis, limit, limit2);
    }

    @Override
    public void onTap(final int n, final boolean b, final int n2, final int n3) {
        activity.handleGestureEvent(n, b, n2, n3);
    }
}
