/*
 * Removes one pause row: it animates the tapped view, then drops the row's layout from the screen
 * and its VibrationRow from the list.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class VibrationRemoveRowClickListener implements OnClickListener {
    final VibrationActivity activity;
    
    VibrationRemoveRowClickListener(VibrationActivity a, LinearLayout l, VibrationRow r) {
        activity = a;
        layout = l;
        row = r;
    }

    private final LinearLayout layout;

    private final VibrationRow row;

    @Override
    public void onClick(View v) {
        ThemedActivity.animateTouchResponse(v);
        activity.pausesContainer.removeView(layout);
        // The view and the list entry are removed together so that pausesContainer and pauseRows
        // stay matched.
        activity.pauseRows.remove(row);
    }    
}
