package com.pelnemex.starter.activity;

/**
 * Moves the outgoing view back to its resting position and hides the incoming view once the
 * animation has ended.
 */
class ItemResetRunnable implements Runnable {
    final AnimationEndListener holder;

    ItemResetRunnable(AnimationEndListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.outgoingView.setTranslationX(0);
        holder.activity.outgoingView.setTranslationY(0);
        holder.activity.incomingView.setAlpha(0);
    }
}
