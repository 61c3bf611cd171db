package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.state.base.StateKey;

/**
 * Resets the distance since reset counter.
 */
class DistanceDistanceClickListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceDistanceClickListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetCounter(StateKey.DistanceSinceReset);
    }
}
