/*
 * Click listener that shows or hides one panel of the paint statistics screen on each click.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.LinearLayout;

class PaintStatsToggleListener implements View.OnClickListener {
    private final LinearLayout panel;
    final PaintStatsActivity activity;

    PaintStatsToggleListener(final PaintStatsActivity paintStatsActivity, final LinearLayout panel) {
        this.activity = paintStatsActivity;
        this.panel = panel;
    }

    @Override
    public void onClick(final View view) {
        // 8 and 0 are View.GONE and View.VISIBLE; a panel that is INVISIBLE (4) counts as shown
        // and becomes GONE.
        if (panel.getVisibility() == 8) {
            panel.setVisibility(0);
        }
        else {
            panel.setVisibility(8);
        }
    }
}
