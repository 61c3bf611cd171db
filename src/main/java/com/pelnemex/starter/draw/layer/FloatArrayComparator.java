/*
 * Orders float arrays by their first element only, ascending; ties and NaN comparisons return
 * zero, and the stored owner is never read.
 */
package com.pelnemex.starter.draw.layer;

import java.util.Comparator;

class FloatArrayComparator implements Comparator {
	final FigureRenderer owner;
	
	FloatArrayComparator(FigureRenderer owner) {
		this.owner = owner;
	}
	
	public int compare(Object o1, Object o2) {
		return compareFirst((float[]) o1, (float[]) o2);
	}
	
	public int compareFirst(float[] a, float[] b) {
		int aValue = 0;
		if (a[0] < b[0])
			aValue = -1;
		else if (a[0] > b[0])
			aValue = 1;

		return aValue;
	}
}
