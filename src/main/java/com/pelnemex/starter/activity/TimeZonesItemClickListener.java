/*
 * A tap on a zone row animates the row and opens TimeZoneActivity through startForId with the
 * bound ShiftEntry's id. The add listener instead calls start, which takes no id.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.pelnemex.starter.action.ShiftEntry;

class TimeZonesItemClickListener implements OnClickListener {
    final TimeZonesActivity activity;
    
    TimeZonesItemClickListener(TimeZonesActivity a, ShiftEntry z) {
        activity = a;
        zoneItem = z;
    }
    
    private final ShiftEntry zoneItem;

    @Override
    public void onClick(View v) {
        TimeZonesActivity.animateTouchResponse(v);
        TimeZoneActivity.startForId(zoneItem.id, activity);
    }
}
