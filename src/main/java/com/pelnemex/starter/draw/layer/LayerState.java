/*
 * Per-figure bookkeeping: a cost starting high until measured, a timing filter, a render count and
 * a dirty flag.
 */
package com.pelnemex.starter.draw.layer;

import com.pelnemex.starter.steps.FilledWindowFilter;
import ru.rallerel.scene.model.Figure;

public class LayerState {
	public int cost = 50000000;
	public FilledWindowFilter timing = new FilledWindowFilter(10);
	public int renderCount;
	public Figure item;
	public boolean dirty;
	
	public LayerState(Figure item) {
		this.item = item;
	}
}
