/*
 * Click handler for the stop view: asks the activity to show its custom-position dialog with the
 * flag set to false.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class GlancingStopClickListener implements View.OnClickListener {
    final WatchGlancingDataActivity activity;

    GlancingStopClickListener(WatchGlancingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomPositionDialog(false);
    }
}
