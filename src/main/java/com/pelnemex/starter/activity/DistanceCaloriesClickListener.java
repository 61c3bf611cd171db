package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.state.base.StateKey;

/**
 * Resets the calories since reset counter.
 */
class DistanceCaloriesClickListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceCaloriesClickListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetCounter(StateKey.CaloriesSinceReset);
    }
}
