/*
 * Sends every tap on the bound view to ActionOrInfoActivity.onOptionSelected, always with option
 * 0, whatever view was tapped.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ActionOrInfoClickListener implements OnClickListener {
    final ActionOrInfoActivity activity;
    
    ActionOrInfoClickListener(ActionOrInfoActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionSelected(0);
    }   
}
