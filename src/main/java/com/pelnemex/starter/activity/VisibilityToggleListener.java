/*
 * Check listener that shows a radio group and a detail text view together while its box is checked
 * and hides both when it is unchecked.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final TextView detailView;
    private final RadioGroup group;
    final InfoItemActivity activity;

    VisibilityToggleListener(final InfoItemActivity infoItemActivity, final RadioGroup group, final TextView detailView) {
        this.activity = infoItemActivity;
        this.group = group;
        this.detailView = detailView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        int visibility;
        // 0 is View.VISIBLE and 8 is View.GONE, so hidden views take no layout space; both views
        // always get the same value.
        if (b) {
            visibility = 0;
        } else {
            visibility = 8;
        }
        this.group.setVisibility(visibility);
        this.detailView.setVisibility(visibility);
    }
}
