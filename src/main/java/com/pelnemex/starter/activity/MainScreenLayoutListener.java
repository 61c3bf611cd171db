/*
 * Global layout listener whose onGlobalLayout body is empty, so each layout pass reaches it
 * without any action.
 */
package com.pelnemex.starter.activity;

import android.view.ViewTreeObserver;

class MainScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainScreen activity;

    MainScreenLayoutListener(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public void onGlobalLayout() {
    }
}
