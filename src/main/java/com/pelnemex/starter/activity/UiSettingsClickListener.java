/*
 * Passes the bound setting, the row view found at that setting's ordinal in activity.rows, and the
 * activity to the static UiSettingsActivity.onActionClicked.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class UiSettingsClickListener implements OnClickListener {
    final UiSettingsActivity activity;
    
    UiSettingsClickListener(UiSettingsActivity a, UiSetting i) {
        activity = a;
        item = i;
    }
    
    private final UiSetting item;

    @Override
    public void onClick(View v) {
        UiSettingsActivity.onActionClicked(item, activity.rows[item.ordinal()], activity);
    }
}
