package com.pelnemex.starter.activity;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

class AccessibilityServiceDeclineListener implements DialogInterface.OnClickListener {
    private final ServiceInfo info;
    final AccessibilityServiceSelectionActivity activity;

    AccessibilityServiceDeclineListener(final AccessibilityServiceSelectionActivity accessibilityServiceSelectionActivity, final ServiceInfo info) {
        this.activity = accessibilityServiceSelectionActivity;
        this.info = info;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.activity.toggleService(this.info, dialogInterface, n == DialogInterface.BUTTON_POSITIVE);
    }
}
