/*
 * Runnable that feeds a new Home KeyAction into MainScreen.handleEvent each time it runs, so a
 * Home press can be posted as a task.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;

class MainScreenHomeRunnable implements Runnable {
    final MainScreen activity;

    MainScreenHomeRunnable(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public void run() {
        activity.handleEvent(new KeyAction(KeyCode.Home));
    }

}
