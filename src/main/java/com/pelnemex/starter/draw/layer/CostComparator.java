/*
 * Sorts layer states by ascending cost, cheapest first, before the combiner spreads them over
 * threads.
 */
package com.pelnemex.starter.draw.layer;

import java.util.Comparator;

class CostComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return compareCost((LayerState) o1, (LayerState) o2);
	}
	
	public int compareCost(LayerState a, LayerState b) {
		return a.cost - b.cost;
	}
}
