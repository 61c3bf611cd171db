package com.pelnemex.starter.draw.layer;

import java.util.Comparator;

import com.pelnemex.starter.graphics.Spacing;

/**
 * Orders spacings by ascending scale (the angle of a track point); the owner field is never read here.
 */
class FrameOrderComparator implements Comparator {
	final FigureRenderer owner;
	
	FrameOrderComparator(FigureRenderer owner) {
		this.owner = owner;
	}
	
	public int compare(Object o1, Object o2) {
		return compareFrames((Spacing) o1, (Spacing) o2);
	}

	public  int compareFrames(Spacing a, Spacing b) {
		return a.scale < b.scale ? -1 : a.scale > b.scale ? 1 : 0;
	}
}
