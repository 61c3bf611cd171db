/*
 * Switches GPS time updates in TimeDifferenceActivity through toggleGpsUpdate each time the bound
 * view is tapped.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TimeDifferenceResetClickListener implements OnClickListener {
    final TimeDifferenceActivity activity;
    
    TimeDifferenceResetClickListener(TimeDifferenceActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.toggleGpsUpdate();
    }
}
