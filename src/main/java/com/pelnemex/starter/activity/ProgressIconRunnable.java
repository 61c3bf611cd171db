package com.pelnemex.starter.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Puts the icon, with its new drawable, back in place of the progress bar shown while a switch
 * was changing.
 */
class ProgressIconRunnable implements Runnable {
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final Drawable drawable;
    final Activity activity;

    ProgressIconRunnable(ProgressBar progressBar, ImageView imageView, Drawable drawable, Activity activity) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.drawable = drawable;
        this.activity = activity;
    }

    @Override
    public void run() {
        imageView.setImageDrawable(drawable);
        BasePanelActivity.swapView(progressBar, imageView);
    }
}
