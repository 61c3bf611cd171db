/*
 * Unlike the single-layout listeners, passes all three bound layouts, plus the changed button and
 * its checked state, to TimerActivity.updateVisibility, which decides how each layout is shown.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

class TimerPanelsListener implements OnCheckedChangeListener {
    final TimerActivity activity;
    
    TimerPanelsListener(TimerActivity a, LinearLayout l1, LinearLayout l2, LinearLayout l3) {
        activity = a;
        layoutFirst = l1;
        layoutSecond = l2;
        layoutThird = l3;
    }

    private final LinearLayout layoutFirst, layoutSecond, layoutThird;
    
    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.updateVisibility(layoutFirst, layoutSecond, layoutThird, button, checked);
    }
}
