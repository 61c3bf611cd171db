/*
 * On each check change, asks TimerActivity.setVisible to show or hide the bound layout according
 * to the new checked state.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

class TimerPanelCheckListener implements OnCheckedChangeListener {
    final TimerActivity activity;
    
    TimerPanelCheckListener(TimerActivity a, LinearLayout l) {
        activity = a;
        layout = l;
    }
    
    private final LinearLayout layout;

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.setVisible(layout, checked);
    }    
}
