package com.pelnemex.starter.activity;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

class AccessibilityServiceClickListener3 implements DialogInterface.OnClickListener {
    private final ServiceInfo info;
    final AccessibilityServiceSelectionActivity activity;

    AccessibilityServiceClickListener3(final AccessibilityServiceSelectionActivity accessibilityServiceSelectionActivity, final ServiceInfo info) {
        this.activity = accessibilityServiceSelectionActivity;
        this.info = info;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so true means confirmed and every other button
        // means declined.
        this.activity.toggleService(this.info, dialogInterface, n == -1);
    }
}
