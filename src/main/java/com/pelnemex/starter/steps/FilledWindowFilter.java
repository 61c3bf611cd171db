package com.pelnemex.starter.steps;

/**
 * This subclass of WindowFilter provides the computeOutput method to return the mean of window contents, and
 * provides a flag set to true once the filter has been fully filled once since the last reset
 */
public class FilledWindowFilter extends WindowFilter {
	public boolean filled;

	public FilledWindowFilter(int size) {
		super(size);
	}

	@Override
	protected float combine(float output, float input) {
		return input;
	}

	@Override
	protected float computeOutput(double sum) {
		// The mean is taken over the whole size even before the window is first full, so early
		// outputs are biased toward zero.
		return (float)sum / size;
	}

	@Override
	protected void onWindowFull() {
		filled = true;
	}

	@Override
	public void reset() {
		super.reset();
		filled = false;
	}
}
