/*
 * Shows customOffFilterOffCheck while the second toggle is checked. When the toggle is unchecked
 * the view is set to GONE rather than INVISIBLE, so it takes no space in the layout.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.CompoundButton;

class WatchGlancingSecondToggleListener implements CompoundButton.OnCheckedChangeListener {
    final WatchGlancingActivity activity;

    WatchGlancingSecondToggleListener(WatchGlancingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.customOffFilterOffCheck.setVisibility(View.VISIBLE);
        } else {
            activity.customOffFilterOffCheck.setVisibility(View.GONE);
        }
    }
}
