package com.pelnemex.starter.draw.layer;

public interface FrameListener {
	/**
	 * Receives a finished frame together with its timestamp.
	 */
	public void onFrame(Object sampleStream, boolean encode, long time);
}
