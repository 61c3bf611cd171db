/*
 * Window insets listener for the main screen that builds a RoundScreenState from each insets
 * delivery and sets it on the global isScreenRound state, the same body as the lock screen and
 * scroll insets listeners.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.WindowInsets;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.RoundScreenState;

class MainScreenInsetsListener implements View.OnApplyWindowInsetsListener {
    final MainScreen activity;

    MainScreenInsetsListener(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        Application.globalState.system.isScreenRound.setFromSource(new RoundScreenState(windowInsets));
        // Insets go back unconsumed.
        return windowInsets;
    }
}
