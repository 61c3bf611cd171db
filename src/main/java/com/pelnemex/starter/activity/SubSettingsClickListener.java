/*
 * Ties one sub-settings entry and its list position to a view. A tap reports only the entry's
 * display label and that position to SubSettingsSelectionActivity.selectItem.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SubSettingsClickListener implements OnClickListener {
    final SubSettingsSelectionActivity activity;
    
    SubSettingsClickListener(SubSettingsSelectionActivity a, SubSettingsEntry e, final int position) {
        activity = a;
        entry = e;
        this.position = position;
    }
    
    private final SubSettingsEntry entry;
    
    private final int position;

    @Override
    public void onClick(View v) {
        activity.selectItem(entry.label, position);
    }
}
