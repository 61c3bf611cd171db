/*
 * Click handler on the glancing settings screen that opens WatchGlancingDataActivity through its
 * static start method.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WatchGlancingOpenDataListener implements View.OnClickListener {
    final WatchGlancingActivity activity;

    WatchGlancingOpenDataListener(WatchGlancingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WatchGlancingDataActivity.start(activity);
    }
}
