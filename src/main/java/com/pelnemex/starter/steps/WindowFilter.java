package com.pelnemex.starter.steps;

import java.util.Arrays;

/**
 * This class implements a basic FIR LPF by calculating the output of a filter as a function of
 * the contents of a rotating FIFO buffer
 */
public abstract class WindowFilter {
	protected float[] buffer; // FIFO buffer, one slot larger than the window
	protected int index; // current index; the item at this index in the buffer represents the value exiting the window
	protected int capacity; // number of items in the buffer
	public int size; // size of the filter window
	protected double sum; // cumulative sum, used for computing the output mean

	/**
	 * This abstract method is called when a new item enters the window, and the output is calculated as it should be
	 * @param output the current output per previous samples, including the exiting sample
	 * @param input the input sample
	 * @return the output, given the previous output and current input
	 */
	protected abstract float combine(float output, float input);

	/**
	 * Computes the final output value using the cumulative sum
	 * @param mean the cumulative total of all values in the window
	 * @return the final output given the sum
	 */
	protected abstract float computeOutput(double mean);

	/**
	 * Called when the buffer moving index rolls back to zero
	 */
	protected abstract void onWindowFull();

	/**
	 * Creates an instance of WindowFilter
	 * @param size the size of the filter window
	 */
	public WindowFilter(int size) {
		this.size = size;
		capacity = size + 1;
		buffer = new float[capacity];
	}

	/**
	 * Applies the filter
	 * @param prevY the data output in the last step
	 * @param newX the current data input
	 * @return the updated output
	 */
	public float filter(float prevY, float newX) {
		float y = combine(prevY, newX); // create the new output
		// The extra slot holds the value leaving the window. With size 3 the capacity is 4: after
		// the fourth input the slot being overwritten next holds the first input, which is
		// subtracted so the sum covers the last three inputs.
		buffer[index] = y; // add the new output value to the buffer
		sum += y;
		// onWindowFull fires each time the index wraps, not only the first time.
		if (++index == capacity) { // increment the buffer index and roll over if necessary
			index = 0;
			onWindowFull();
		}
		// Before the first wrap this subtracts zeros from the initial buffer.
		sum -= buffer[index]; // remove the oldest value from the sum
		return computeOutput(sum);
	}

	/**
	 * Sets the window buffer and sum to zeros
	 */
	public void reset() {
		Arrays.fill(buffer, 0);
		index = 0;
		sum = 0; // clear the sum
	}
}
