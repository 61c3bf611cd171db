/*
 * Forwards taps on timer list rows to TimerListActivity.onItemClicked along with the tapped view.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TimerListClickListener implements OnClickListener {
    final TimerListActivity activity;
    
    TimerListClickListener(TimerListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onItemClicked(v);
    }
}
