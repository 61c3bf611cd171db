/*
 * Click handler for the start view: asks the activity to show its custom-position dialog with the
 * flag set to true.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class GlancingStartClickListener implements View.OnClickListener {
    final WatchGlancingDataActivity activity;

    GlancingStartClickListener(WatchGlancingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCustomPositionDialog(true);
    }
}
