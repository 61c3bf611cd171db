/*
 * Passes the tapped view and the LinearLayout captured at construction to
 * SpeakTimeActivity.toggleDaySelection. Each listener instance serves one layout.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class SpeakTimeLayoutClickListener implements OnClickListener {
    final SpeakTimeActivity activity;
    
    SpeakTimeLayoutClickListener(SpeakTimeActivity a, LinearLayout l) {
        activity = a;
        layout = l;
    }
    
    private final LinearLayout layout;
    
    @Override
    public void onClick(View v) {
        activity.toggleDaySelection(v, layout);
    }
}
