/*
 * Shows the bound RadioGroup while the compound button is checked and sets it to GONE when
 * unchecked, so the hidden group takes no layout space. The owning activity is stored but not
 * used.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioGroup;

class TimerActionsCheckedListener implements OnCheckedChangeListener {
    final TimerActionsActivity activity;
    
    TimerActionsCheckedListener(TimerActionsActivity a, RadioGroup g) {
        activity = a;
        group = g;
    }
    
    private final RadioGroup group;

    @Override
    public void onCheckedChanged(CompoundButton b, boolean c) {
        if (c)
            group.setVisibility(View.VISIBLE);
        else
            group.setVisibility(View.GONE);
    }
}
