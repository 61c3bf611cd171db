/*
 * Starts a network time check through TimeDifferenceActivity.startNetUpdate each time the bound
 * view is tapped.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TimeDifferenceAddClickListener implements OnClickListener {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceAddClickListener(TimeDifferenceActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startNetUpdate();
    }
}
