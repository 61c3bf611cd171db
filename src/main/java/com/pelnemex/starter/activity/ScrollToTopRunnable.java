/*
 * Posted task that scrolls the stored ScrollView back to its top-left corner, so the scroll
 * happens once the view's message queue reaches it.
 */
package com.pelnemex.starter.activity;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {
    private final ScrollView scrollView;
    final SettingsFormActivity activity;

    ScrollToTopRunnable(SettingsFormActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        this.scrollView.scrollTo(0, 0);
    }
}
