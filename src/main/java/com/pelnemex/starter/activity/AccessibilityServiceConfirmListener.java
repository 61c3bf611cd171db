/*
 * Dialog button handler that passes its stored service, the dialog and whether the positive button
 * was pressed to the activity's toggleService; any other button passes false.
 */
package com.pelnemex.starter.activity;

import android.content.DialogInterface;
import android.content.pm.ServiceInfo;

class AccessibilityServiceConfirmListener implements DialogInterface.OnClickListener {
    private final ServiceInfo serviceInfo;
    final AccessibilityServiceSelectionActivity activity;

    AccessibilityServiceConfirmListener(AccessibilityServiceSelectionActivity activity, ServiceInfo serviceInfo) {
        this.activity = activity;
        this.serviceInfo = serviceInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.toggleService(serviceInfo, dialog, which == DialogInterface.BUTTON_POSITIVE);
    }
}
