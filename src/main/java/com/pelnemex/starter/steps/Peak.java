package com.pelnemex.starter.steps;

/**
 * Utility class for storing information about a local minimum or maximum
 */
public class Peak {
	public PeakType type;
	/**
	 * The time passed to StepDetector.processSample, counted from the first sample.
	 */
	public int time; // in millis
	public float value;
	/**
	 * The signed distance from the smoothed line; it is negative below the line.
	 */
	public float delta;

	public Peak(PeakType type, int time, float value, float delta) {
		this.type = type;
		this.time = time;
		this.value = value;
		this.delta = delta;
	}

	@Override
	public String toString() {
		return type + ", " + time + " * " + delta + "(" + value + ")";
	}
}
