/*
 * Window insets listener attached to ScrollableLayoutActivity's container that stores a
 * RoundScreenState, built from each insets delivery, in the global isScreenRound state.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.WindowInsets;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.RoundScreenState;

class ScrollInsetsListener implements View.OnApplyWindowInsetsListener {
    final ScrollableLayoutActivity activity;

    ScrollInsetsListener(final ScrollableLayoutActivity scrollableLayoutActivity) {
        this.activity = scrollableLayoutActivity;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        Application.globalState.system.isScreenRound.setFromSource(new RoundScreenState(windowInsets));
        // The insets are passed back unchanged rather than consumed.
        return windowInsets;
    }
}
