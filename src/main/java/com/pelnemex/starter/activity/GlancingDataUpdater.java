/*
 * Handles the two outcomes of the custom-position dialog for the glancing data screen. Both
 * outcomes detach the activity's sensor listener from the shared rate monitor. Confirm also writes
 * the last cached three-axis reading, scaled to unit length, into the off-angle or on-angle text
 * fields.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.Application;

import java.text.DecimalFormat;

class GlancingDataUpdater implements ButtonCallback {
    private final boolean primary;
    final WatchGlancingDataActivity activity;

    GlancingDataUpdater(WatchGlancingDataActivity activity, boolean primary) {
        this.activity = activity;
        this.primary = primary;
    }

    @Override
    public void onConfirm() {
        Application.instance.sensorRateMonitor.unregisterListener(activity.sensorListener);
        // Two fixed decimals, so a component of 0.6 shows as "0.60".
        DecimalFormat format = new DecimalFormat("0.00");
        // Show the last reading normalized to a unit vector
        double norm = Math.sqrt(
                (activity.cachedX * activity.cachedX)
                        + (activity.cachedY * activity.cachedY)
                        + (activity.cachedZ * activity.cachedZ));
        // Primary fills the off-angle fields and otherwise the on-angle fields. For example, a
        // cached reading of (3, 0, 4) has norm 5 and shows as 0.60, 0.00 and 0.80.
        if (primary) {
            activity.customOffAngleXText.setText(format.format(activity.cachedX / norm));
            activity.customOffAngleYText.setText(format.format(activity.cachedY / norm));
            activity.customOffAngleZText.setText(format.format(activity.cachedZ / norm));
        } else {
            activity.customOnAngleXText.setText(format.format(activity.cachedX / norm));
            activity.customOnAngleYText.setText(format.format(activity.cachedY / norm));
            activity.customOnAngleZText.setText(format.format(activity.cachedZ / norm));
        }
    }

    @Override
    public void onCancel() {
        Application.instance.sensorRateMonitor.unregisterListener(activity.sensorListener);
    }
}
