/*
 * Scrolls the settings list to the static savedScrollY, with the horizontal position fixed at 0.
 */
package com.pelnemex.starter.activity;

class UiSettingsScrollTask implements Runnable {
    final UiSettingsActivity activity;
    
    UiSettingsScrollTask(UiSettingsActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, UiSettingsActivity.savedScrollY);
    }
}
