package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

/**
 * Shows the step source choice only while step counting is checked.
 */
class DistanceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final DistanceActivity activity;
    private final RadioGroup group;

    DistanceCheckedChangeListener(DistanceActivity activity, RadioGroup group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton b, boolean checked) {
        if (checked)
            group.setVisibility(View.VISIBLE);
        else
            group.setVisibility(View.GONE);
    }
}
