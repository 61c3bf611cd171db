/*
 * Shows customOnFilterOffCheck while the first toggle is checked. When the toggle is unchecked the
 * view is set to GONE rather than INVISIBLE, so it takes no space in the layout.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.CompoundButton;

class WatchGlancingFirstToggleListener implements CompoundButton.OnCheckedChangeListener {
    final WatchGlancingActivity activity;

    WatchGlancingFirstToggleListener(WatchGlancingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.customOnFilterOffCheck.setVisibility(View.VISIBLE);
        } else {
            activity.customOnFilterOffCheck.setVisibility(View.GONE);
        }
    }
}
