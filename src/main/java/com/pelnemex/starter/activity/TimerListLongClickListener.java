/*
 * Forwards long presses to TimerListActivity.onItemLongClicked and returns true, so the press is
 * consumed and no ordinary click follows it.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnLongClickListener;

class TimerListLongClickListener implements OnLongClickListener {
    final TimerListActivity activity;
    
    TimerListLongClickListener(TimerListActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.onItemLongClicked(v);
        return true;        
    }
}
