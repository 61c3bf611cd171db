/*
 * Renders one layer's item into fresh bitmaps sized to the source, as a Runnable that another
 * thread can run. run() creates a main bitmap and, when needed, an extra bitmap, and wraps each in
 * a canvas. It asks a FigureRenderer to draw into them and stores the outcome in the public result
 * field. If drawing fails or returns nothing, result wraps the blank bitmaps instead. It then
 * reports to the ImageCombiner and ends through finish(), which wakes any thread waiting on this
 * task's idle flag.
 */
package com.pelnemex.starter.draw.layer;

import com.pelnemex.starter.graphics.ImageLoader;
import com.pelnemex.starter.graphics.ImageRenderer;
import com.pelnemex.starter.graphics.PositionedSize;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import ru.rallerel.util.SimpleLogger;

/**
 * Задание отрисовки одного слоя.
 */
public class LayerTask implements Runnable {
    public LayerState layer;
    public int index;
    /**
     * False while the layer is queued or drawing; finish() sets it true again, so waiters on this
     * monitor wake when the layer is done or has failed.
     */
    public boolean idle = true;
    public long timestamp;
    /**
     * Filled by run() before the combiner is notified: either the renderer's output or a fallback
     * built from the blank bitmaps.
     */
    public FrameTarget result;

    private float scale;
    private Size source;
    private PositionedSize clip;

    private ImageCombiner listener;

    protected ImageRenderer resolver;
    protected FigureRenderer renderer;

    /**
     * Each task builds its own FigureRenderer from the given resolver and image loader, so
     * renderers are not shared between tasks.
     */
    public LayerTask(LayerState layer, int index, long timestamp, float scale, Size source, PositionedSize clip, ImageCombiner listener, ImageRenderer resolver, ImageLoader imageLoader) {
        this.layer = layer;
        this.index = index;
        this.timestamp = timestamp;
        this.scale = scale;
        this.source = source;
        this.clip = clip;
        this.resolver = resolver;
        this.listener = listener;
        this.renderer = new FigureRenderer(resolver, imageLoader);
    }

    @Override
    public void run() {
        try {
            idle = false;
            // Taken with nanoTime, so it is only good for measuring elapsed time; it is passed to
            // onLayerDone so the combiner can time the layer.
            long drawStart = System.nanoTime();
            Object prevImage = resolver.createBitmap(source), prevExtra = null;
            // дополнительное изображение нужно только при заданном ненулевом extra
            if (layer.item.extra != null && FigureRenderer.resolveIntValue(layer.item.extra.mode) != 0 && FigureRenderer.resolveLength(layer.item.extra.size, 1) != 0)
                prevExtra = resolver.createBitmap(source);
            // The canvases wrap the bitmaps, so whatever the renderer draws ends up in prevImage
            // and prevExtra; prevDrawExtra stays null when no extra bitmap was made.
            Object prevDraw = resolver.createCanvas(prevImage), prevDrawExtra = null;
            if (prevExtra != null)
                prevDrawExtra = resolver.createCanvas(prevExtra);
            try {
                result = renderer.draw(source, clip, layer.item, scale, prevDraw, prevDrawExtra);
            }
            catch (Exception x) {
                result = null;
                if (SimpleLogger.ANDROID_LOG_AVAILABLE)
                    PerfLog.logError("Draw layer problem", x);
                else
                    x.printStackTrace();
            }
            if (result == null) {
                // Fallback target: result.result holds the extra bitmap, which may be null.
                // settings negate the computed layout offset; an offset of (10, 20) gives settings
                // (-10, -20, source.width, source.height).
                result = new FrameTarget(prevImage, source.copy());
                result.result = prevExtra;
                PositionedSize offset = FigureRenderer.computeLayout(layer.item, clip, scale);
                result.settings = new PositionedSize(-offset.x, -offset.y, source.width, source.height);
            }
            // This is reached only if nothing above threw; otherwise the outer catch logs the
            // problem, the listener is not called, and finish() still runs.
            listener.onLayerDone(this, drawStart);
        }
        catch (Exception x) {
            if (SimpleLogger.ANDROID_LOG_AVAILABLE)
                PerfLog.logError("Layer run problem, " + layer.item, x);
            else
                x.printStackTrace();
        }
        finish();
    }

    /**
     * Always runs at the end of run(), even after an exception, so threads waiting on idle never
     * block forever.
     */
    public synchronized void finish() {
        idle = true;
        notifyAll();
    }
}
