package com.pelnemex.starter.draw.layer;

import java.util.Comparator;

import com.pelnemex.starter.draw.FrameEntry;

/**
 * Orders frame entries by ascending order; the owner field is never read here.
 */
class FrameOrderComparator implements Comparator {
	final FigureRenderer owner;
	
	FrameOrderComparator(FigureRenderer owner) {
		this.owner = owner;
	}
	
	public int compare(Object o1, Object o2) {
		return compareFrames((FrameEntry) o1, (FrameEntry) o2);
	}

	public  int compareFrames(FrameEntry a, FrameEntry b) {
		return a.order < b.order ? -1 : a.order > b.order ? 1 : 0;
	}
}
