/*
 * Pairs a figure with a done flag; false queues it for redrawing.
 */
package com.pelnemex.starter.draw.layer;

import ru.rallerel.scene.model.Figure;

public class CombineRequest {
	public Figure item;
	public boolean done;
	
	public CombineRequest(Figure item, boolean done) {
		this.item = item;
		this.done = done;
	}
}
