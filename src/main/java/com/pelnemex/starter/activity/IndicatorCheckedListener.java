/*
 * Check-change handler for an indicator option: when the button becomes checked, it asks the
 * activity to hide the stored layout. Unchecking does nothing here, so the layout is not shown
 * again by this listener.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

class IndicatorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IndicatorSelectionActivity activity;
    private final LinearLayout layout;

    IndicatorCheckedListener(IndicatorSelectionActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(CompoundButton cb, boolean checked) {
        if (checked) {
            activity.hideLayout(layout);
        }
    }
}
