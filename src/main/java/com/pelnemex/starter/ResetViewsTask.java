/*
 * Puts the main view back at zero translation and full opacity. It then hides the overlay, clears
 * its frame with null and makes it fully transparent.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.graphics.BitmapView;

class ResetViewsTask implements Runnable
{
	final AnimationEndListener listener;

	private final BitmapView view;
	private final BitmapView overlay;

	ResetViewsTask
	(
		AnimationEndListener endListener, BitmapView targetView, BitmapView overlayView
	)
	{
		listener = endListener;
		view = targetView;
		overlay = overlayView;
	}

	public void run()
	{
		view.setTranslationX(0f);
		view.setTranslationY(0f);
		view.setAlpha(1f);

		overlay.setVisible(false);
		overlay.onFrame(null, true, System.currentTimeMillis());
		overlay.setAlpha(0f);
	}
}
