package com.pelnemex.starter.activity;

/**
 * Moves the outgoing view back to its resting position with the incoming view's face, gives the
 * frames back to it and hides the incoming view once the animation has ended.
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
        holder.activity.outgoingView.onFrame(holder.activity.incomingView.getBitmap(), true, 0);
        holder.activity.layerController.setListener(holder.activity.outgoingView);
        holder.activity.incomingView.setAlpha(0);
    }
}
