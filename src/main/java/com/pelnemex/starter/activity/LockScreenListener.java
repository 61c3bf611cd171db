/*
 * Gesture listener that relays flings to LockScreen.handleGesture and taps to
 * LockScreen.handlePress, passing every argument through unchanged and in order. It keeps no state
 * besides the screen reference.
 */
package com.pelnemex.starter.activity;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureListener;
import ru.rallerel.gesture.Limit;

class LockScreenListener implements GestureListener {
    final LockScreen screen;

    LockScreenListener(final LockScreen lockScreen) {
        this.screen = lockScreen;
    }

    @Override
    public void onFling(final Axis axis, final Limit limit, final Limit limit2) {
        screen.handleGesture(axis, limit, limit2);
    }

    @Override
    public void onTap(final int n, final boolean b, final int n2, final int n3) {
        screen.handlePress(n, b, n2, n3);
    }
}
