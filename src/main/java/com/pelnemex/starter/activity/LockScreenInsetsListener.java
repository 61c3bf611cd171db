/*
 * Window insets listener that records into the shared global state whether the screen is round,
 * each time insets are delivered to the lock screen view.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.WindowInsets;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.RoundScreenState;

class LockScreenInsetsListener implements View.OnApplyWindowInsetsListener {
    final LockScreen screen;

    LockScreenInsetsListener(final LockScreen lockScreen) {
        this.screen = lockScreen;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        Application.globalState.system.isScreenRound.setFromSource(new RoundScreenState(windowInsets));
        // The insets are returned unchanged and not consumed.
        return windowInsets;
    }
}
