/*
 * Bound to one ShiftEntry at construction. A tap animates the tapped view and then passes that
 * entry to TimeZonesActivity.removeZone.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelnemex.starter.action.ShiftEntry;

class TimeZonesDeleteClickListener implements OnClickListener {
    final TimeZonesActivity activity;
    
    TimeZonesDeleteClickListener(TimeZonesActivity a, ShiftEntry z) {
        activity = a;
        zoneItem = z;
    }
    
    private final ShiftEntry zoneItem;

    @Override
    public void onClick(View v) {
        TimeZonesActivity.animateTouchResponse(v);
        activity.removeZone(zoneItem);
    }
}
