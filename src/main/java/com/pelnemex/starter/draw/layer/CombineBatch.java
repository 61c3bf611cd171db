/*
 * Carries one queued combine request: layer states to redraw, lowest affected figure index,
 * timestamp and completion callback.
 */
package com.pelnemex.starter.draw.layer;

import java.util.List;

public class CombineBatch {
	public List items;
	public int firstLayer;
	public long time;
	public LayerCallback callback;
	
	public CombineBatch(long time, int firstLayer, List items, LayerCallback callback) {
		this.items = items;
		this.firstLayer = firstLayer;
		this.time = time;
		this.callback = callback;
	}
}
