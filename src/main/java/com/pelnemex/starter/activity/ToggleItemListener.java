/*
 * Check listener tied to one Align value; when its button becomes checked, that alignment is
 * applied to the info item being edited.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;

import com.pelnemex.starter.action.Align;

class ToggleItemListener implements CompoundButton.OnCheckedChangeListener {
    private final Align item;
    final InfoItemActivity activity;

    ToggleItemListener(final InfoItemActivity infoItemActivity, final Align item) {
        this.activity = infoItemActivity;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Unchecking does nothing; only the button that turns on applies its alignment.
        if (b) {
            activity.applyAlignment(this.item);
        }
    }
}
