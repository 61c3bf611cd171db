package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.state.base.StateKey;

/**
 * Resets the step counter since reset counter.
 */
class DistanceStepCounterClickListener implements View.OnClickListener {
    final DistanceActivity activity;

    DistanceStepCounterClickListener(DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetCounter(StateKey.StepCounterSinceReset);
    }
}
