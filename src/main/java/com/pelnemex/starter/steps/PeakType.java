package com.pelnemex.starter.steps;

/**
 * The type of a local minimum or maximum
 */
public enum PeakType {
	/**
	 * Other marks flattened segment boundaries and extremes that the signal moved past.
	 */
	Upper, Lower, Other
}
