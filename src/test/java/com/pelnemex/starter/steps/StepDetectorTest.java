package com.pelnemex.starter.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StepDetectorTest {

	/** Feeds an accelerometer magnitude that swings once per step, sampled every 20 ms. */
	private static int walk(StepDetector detector, int start, int millis, double stepMillis, double amplitude) {
		int count = 0;
		for (int t = start; t < start + millis; t += 20) {
			float z = (float) (9.81 + amplitude * Math.sin(2 * Math.PI * t / stepMillis));
			count = detector.processSample(t, new float[] {0.3f, 0.2f, z});
		}
		return count;
	}

	@Test
	public void countsStepsOfAWalkAndNoneWhileStill() {
		StepDetector detector = new StepDetector();
		assertEquals(0, walk(detector, 0, 10000, 600, 0.05));
		walk(detector, 10000, 30000, 600, 4);
		int steps = walk(detector, 40000, 10000, 600, 0.05);
		// 30 s of walking at one step per 600 ms
		assertTrue("steps: " + steps, steps > 30 && steps <= 55);
	}
}
