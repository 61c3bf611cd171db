package com.pelnemex.starter.activity;

import android.widget.CompoundButton;

class CombinedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InfoItemActivity activity;

    CombinedCheckListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // This box supplies the second flag; the first is read from italicCheckBox so both flags
        // are always passed together.
        activity.applyTypeface(activity.italicCheckBox.isChecked(), b);
    }
}
