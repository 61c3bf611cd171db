/*
 * Draws one figure of a combine pass onto its queue's slot bitmap. run asks
 * ImageCombiner.prepareTask for the pass generation, then takes the FrameTarget of any attached
 * LayerTask, waiting up to five seconds if that task is not idle. With a target, the image is
 * drawn with the figure's overlay when the target holds a rendered result, then again without an
 * overlay. The figure's effect goes before the images, unless the figure is a ShadedFigure with a
 * shadow, where it follows them. Passing the same generation to finishTask lets the combiner
 * advance the queue or build the frame.
 */
package com.pelnemex.starter.draw.layer;

import com.pelnemex.starter.graphics.ImageRenderer;
import com.pelnemex.starter.graphics.PositionedSize;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import ru.rallerel.scene.model.Figure;
import ru.rallerel.scene.model.ShadedFigure;
import ru.rallerel.util.SimpleLogger;

public class CombineTask implements Runnable {
	public Figure item;
	public LayerTask layer;
	public Object buffer;
	public FrameTarget result;

	private ImageRenderer pool;
	private ImageCombiner owner;
	private PositionedSize settings;
	private float scale;

	public CombineTask(Figure item, int index, float scale, PositionedSize settings, ImageCombiner combiner, ImageRenderer pool) {
		this.owner = combiner;
		this.settings = settings;
		this.scale = scale;
		this.item = item;
		this.pool = pool;
	}
	
	/**
	 * Wait for layer tasks to finish and composite images together
	 * All rendered layers are either composited together or invalidated 
	 */
	public void run() {
		try {
			int generation = owner.prepareTask(this);
			// Negative means the task is stale or out of turn, the combiner is disposed, or the
			// layer was dirty and its slot already finished.
			if (generation < 0)
				return;
			
			// The combiner clears the field when it hands over the result, so the task is held in a
			// local while waiting.
			LayerTask pending = layer;
			if (pending != null) {
				synchronized (pending) {
					if (!pending.idle)
						try { pending.wait(5000); } catch (InterruptedException ex) {}

					if (pending.result != null)
						result = pending.result;

					layer = null;
				}
			}

			Object surface = pool.createCanvas(buffer);
			PositionedSize actual = FigureRenderer.computeLayout(item, settings, scale);

			if (!(item instanceof ShadedFigure) || !FigureRenderer.hasShadow(((ShadedFigure) item).shadow))
				FigureRenderer.drawEffect(surface, item, actual, pool);

			if (result != null) {
				if (result.result != null)
					FigureRenderer.drawImage(surface, item, 0.f, 0.f, actual.x, actual.y,
						actual.width, actual.height, result, true, item.overlay, pool);

				FigureRenderer.drawImage(surface, item, 0.f, 0.f, actual.x, actual.y,
					actual.width, actual.height, result, true, null, pool);

				if (item instanceof ShadedFigure && FigureRenderer.hasShadow(((ShadedFigure) item).shadow))
					FigureRenderer.drawEffect(surface, item, actual, pool);
			}

			owner.finishTask(this, generation);
		}
		catch (Exception ex) {
			if (SimpleLogger.ANDROID_LOG_AVAILABLE)
				PerfLog.logError("Combining run problem", ex);
			else
				ex.printStackTrace();
		}
	}
}
