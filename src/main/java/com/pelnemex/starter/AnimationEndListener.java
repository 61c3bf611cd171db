/*
 * Reacts only to the end of an animation. It hands the target view the frame source's latest frame
 * and makes that view the source's listener. It then queues a reset of both views and turns input
 * off on the main screen.
 */
package com.pelnemex.starter;

import android.animation.Animator;
import android.graphics.Bitmap;

import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.draw.layer.ImageMonitor;

class AnimationEndListener implements Animator.AnimatorListener
{
	private final BitmapView view;
	private final ImageMonitor bitmapSource;
	private final BitmapView overlay;

	AnimationEndListener(BitmapView targetView, ImageMonitor source, BitmapView overlayView)
	{
		view = targetView;
		bitmapSource = source;
		overlay = overlayView;
	}

	public void onAnimationCancel(Animator animator)
	{}

	public void onAnimationEnd(Animator animator)
	{
		view.onFrame((Bitmap) bitmapSource.latestFrame(), true, System.currentTimeMillis());
		bitmapSource.setListener(view);
		// The reset goes through post, so it runs later from the view's queue rather than inside
		// this callback.
		view.post(new ResetViewsTask(this, view, overlay));
		MainScreen.instance.setInputEnabled(false);
	}

	public void onAnimationRepeat(Animator animator)
	{}

	public void onAnimationStart(Animator animator)
	{}
}
