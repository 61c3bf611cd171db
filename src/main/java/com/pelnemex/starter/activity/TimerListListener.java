/*
 * Selection callback that opens TimerListActivity from the host activity with the selected index.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;

class TimerListListener implements TargetSelectionCallback
{
    private final Activity host;

    TimerListListener(final Activity host) {
        this.host = host;
    }

    @Override
    public void onSelected(final int n) {
        TimerListActivity.start(this.host, n);
    }
}
