/*
 * Click handler for one gesture row that holds the row's layout and its index; a click forwards
 * both to the activity's onGestureChosen and ignores the clicked view.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.LinearLayout;

class GestureClickListener implements View.OnClickListener {
    private final int index;
    final GesturesSettingsActivity activity;
    private final LinearLayout layout;

    GestureClickListener(GesturesSettingsActivity activity, LinearLayout layout, int index) {
        this.activity = activity;
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.onGestureChosen(layout, index);
    }
}
