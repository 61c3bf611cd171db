/*
 * Runnable that restarts main screen drawing: if the screen is resumed, it unsuspends and resumes
 * the renderer, draws one frame and shows the page view.
 */
package com.pelnemex.starter.activity;

class MainScreenRefreshRunnable implements Runnable {
    final MainScreen activity;

    MainScreenRefreshRunnable(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public void run() {
        // The class lock keeps the resumed check and the restart together as one step.
        synchronized (MainScreen.class) {
            if (MainScreen.resumed) {
                activity.renderer.setSuspended(false);
                activity.renderer.resume();
                activity.pageView.onFrame(null, false, 0L);
                activity.pageView.setVisible(true);
            }
        }
    }

}
