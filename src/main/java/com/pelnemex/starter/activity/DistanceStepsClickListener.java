package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.state.base.StateKey;

/**
 * Resets the steps since reset counter.
 */
class DistanceStepsClickListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceStepsClickListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetCounter(StateKey.StepsSinceReset);
    }
}
