package com.pelnemex.starter.activity;

import android.widget.CompoundButton;

class SecondaryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InfoItemActivity activity;

    SecondaryCheckListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // This box supplies the first flag; the second is read from boldCheckBox, mirroring
        // CombinedCheckListener's argument order.
        activity.applyTypeface(b, activity.boldCheckBox.isChecked());
    }
}
