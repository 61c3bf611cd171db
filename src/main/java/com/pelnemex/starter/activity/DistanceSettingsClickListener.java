package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.ActivityUtils;

/**
 * Exports the recorded GPS track.
 */
class DistanceSettingsClickListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceSettingsClickListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.exportGpsTrack(activity);
    }
}
