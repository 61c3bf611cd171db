package com.pelnemex.starter.activity;

import android.content.pm.ServiceInfo;
import android.view.View;

/**
 * Asks whether to switch the service of the tapped row.
 */
class AccessibilityServiceClickListener implements View.OnClickListener {
    final AccessibilityServiceSelectionActivity activity;
    private final ServiceInfo serviceInfo;
    private final int index;

    AccessibilityServiceClickListener(AccessibilityServiceSelectionActivity activity, ServiceInfo serviceInfo, int index) {
        this.activity = activity;
        this.serviceInfo = serviceInfo;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        activity.showToggleDialog(serviceInfo, index);
    }
}
