/*
 * Feeds sensor events into the glancing data activity by copying the first three values into its
 * cached X, Y and Z fields. GlancingDataUpdater reads those fields when the dialog is confirmed.
 */
package com.pelnemex.starter.activity;

import android.hardware.SensorEvent;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.ReadStatus;
import com.pelnemex.starter.SensorProcessor;

class GlancingSensorListener implements SensorProcessor {
    final WatchGlancingDataActivity activity;

    GlancingSensorListener(WatchGlancingDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public AlarmType getSensorType() {
        return null;
    }

    @Override
    public int getBatchSize() {
        return 0;
    }

    @Override
    public ReadStatus processEvent(SensorEvent event) {
        // Each event overwrites the previous one, so only the latest reading is kept. The event
        // must carry at least three values.
        activity.cachedX = event.values[0];
        activity.cachedY = event.values[1];
        activity.cachedZ = event.values[2];
        return ReadStatus.MoreData;
    }
}
