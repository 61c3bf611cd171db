/*
 * Gesture listener that relays flings to MainScreen.dispatchSwipe and taps to
 * MainScreen.dispatchGesture with their arguments unchanged.
 */
package com.pelnemex.starter.activity;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureListener;
import ru.rallerel.gesture.Limit;

class MainScreenListener implements GestureListener {
    final MainScreen activity;

    MainScreenListener(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public void onFling(final Axis axis, final Limit limit, final Limit limit2) {
        activity.dispatchSwipe(axis, limit, limit2);
    }

    @Override
    public void onTap(final int n, final boolean b, final int n2, final int n3) {
        // The tap's three ints and flag are handed over in the order received.
        activity.dispatchGesture(n, b, n2, n3);
    }
}
