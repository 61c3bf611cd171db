/*
 * On tap, runs the static SystemSettingsActivity.execute with the bound item and option flag. It
 * also passes the row view found at the item's ordinal in activity.itemViews, so that array must
 * follow the enum's order.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SystemSettingsClickListener implements OnClickListener {
    final SystemSettingsActivity activity;
    
    SystemSettingsClickListener(SystemSettingsActivity a, SystemSettingsItem i, boolean isOpt) {
        activity = a;
        this.item = i;
        this.isOpt = isOpt;
    }
    
    private final SystemSettingsItem item;
    
    private final boolean isOpt;

    @Override
    public void onClick(View v) {
        SystemSettingsActivity.execute(item, isOpt, activity.itemViews[item.ordinal()], activity);
    }
}
