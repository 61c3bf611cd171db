package com.pelnemex.starter.activity;

import android.animation.Animator;

/**
 * Puts the indicator views back in place once the slide animation has ended.
 */
class AnimationEndListener implements Animator.AnimatorListener {
    final IndicatorSelectionActivity activity;

    AnimationEndListener(IndicatorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.outgoingView.post(new ItemResetRunnable(this));
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
