package com.pelnemex.starter.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.alarm.IndicatorDrawer;
import com.pelnemex.starter.draw.layer.FrameListener;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.ImageMonitor;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.graphics.Size;

/**
 * Live wallpaper showing the current watch face. It draws through the same chain as the home
 * screen (IndicatorDrawer, ImageCombiner, ImageMonitor, BitmapView), but puts the frames on the
 * wallpaper surface instead of a view.
 */
public class Wallpaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new FaceEngine();
    }

    class FaceEngine extends Engine implements FrameListener {
        // renders the figures and loads the face's pictures and fonts; it is never shown itself
        private BitmapView renderer;
        private ImageMonitor monitor;
        private ImageCombiner combiner;
        private IndicatorDrawer drawer;
        private boolean drawing;

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Size size = new Size(width, height);
            if (combiner == null) {
                renderer = new BitmapView(Wallpaper.this);
                monitor = new ImageMonitor(this, Bitmap.class, "wallpaper");
                combiner = new ImageCombiner(monitor, renderer, size, renderer);
                drawer = new IndicatorDrawer(combiner, renderer, Application.instance.timeListener);
            } else if (combiner.getCompositor().width != width || combiner.getCompositor().height != height) {
                renderer.clearCaches();
                combiner.setCompositor(size);
                // the face is laid out again for the new size
                combiner.setSequence(combiner.getCurrentSequence(), true);
            }
            setDrawing(isVisible());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            setDrawing(visible);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            setDrawing(false);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            setDrawing(false);
            if (drawer != null) {
                drawer.shutdown();
                monitor.requestExit();
            }
            super.onDestroy();
        }

        /**
         * The face is drawn only while the wallpaper is visible; hidden, it stops listening to the
         * state and drops queued frames.
         */
        private void setDrawing(boolean visible) {
            if (drawer == null || drawing == visible) {
                return;
            }
            drawing = visible;
            if (visible) {
                monitor.reset(true);
                monitor.setSuspended(false);
                Application.instance.timeListener.resume();
                drawer.start();
            } else {
                drawer.stop();
                monitor.setSuspended(true);
            }
        }

        @Override
        public void onFrame(Object image, boolean lastFrame, long time) {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                if (image != null) {
                    canvas.drawBitmap((Bitmap) image, 0, 0, null);
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
