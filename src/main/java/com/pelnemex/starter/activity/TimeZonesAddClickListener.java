/*
 * Plays the touch animation on the tapped view, then opens TimeZoneActivity through start, which
 * takes no zone id.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TimeZonesAddClickListener implements OnClickListener {
    final TimeZonesActivity activity;
    
    TimeZonesAddClickListener(TimeZonesActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        ThemedActivity.animateTouchResponse(v);
        TimeZoneActivity.start(activity);
    }
}
