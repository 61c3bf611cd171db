/*
 * Buffers up to six composited frames and, on each periodic update, passes the listener the frame
 * closest to 300 ms before now, then discards all older frames. count indexes the newest entry and
 * is -1 when empty. A timed reset refuses frames stamped earlier than 50 ms after it.
 */
package com.pelnemex.starter.draw.layer;

import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.support.PeriodicUpdater;
import ru.rallerel.util.SimpleLogger;

public class ImageMonitor extends PeriodicUpdater {
	private static final SimpleLogger log2 = new SimpleLogger(true, "TimeStarterLog");

	private Object[] frames = new Object[6];
	private long[] timestamps = new long[6];
	private int count = -1;

	private Object lock = new Object();
	private FrameListener listener;

	private long lastReset;
	private boolean suspended;
	private boolean starved;
	
	public ImageMonitor(FrameListener listener, Class owner, String debugHint) {
		super(20, "ImageMonitor " + debugHint);
		this.listener = listener;

		thread.setPriority(9);
		resume();
	}

	private int findClosest(long time) {
		// A zeroed timestamp lies more than Integer.MAX_VALUE ms from a current clock reading, so
		// delivered entries are never picked; -1 comes back when none qualifies.
		if (time <= lastReset)
			time = lastReset + 50;

		int difference = Integer.MAX_VALUE;
		int index = -1;
		for (int i = 0; i <= count; i++)
			if (Math.abs(timestamps[i] - time) < difference) {
				difference = (int) Math.abs(timestamps[i] - time);
				index = i;
			}

		return index;
	}
	
	@Override
	protected synchronized void doUpdate() {
		if (suspended)
			return;
		else if (count < 0) {
			starved = true;
			return;
		}

		starved = false;
		long actual = System.currentTimeMillis() - 300;
		int index = findClosest(actual);
		if (index >= 0 && timestamps[index] != 0) {
			listener.onFrame(frames[index], true, timestamps[index]);

			if (SimpleLogger.ANDROID_LOG_AVAILABLE)
				PerfLog.markRedrawStart(timestamps[index]);

			timestamps[index] = 0;
		}

		if (index <= 0)
			return;

		for (int i = 0; i < index; i++) {
			if (timestamps[i] != 0 && SimpleLogger.ANDROID_LOG_AVAILABLE)
					PerfLog.addLayout(timestamps[i], (int) Math.abs(timestamps[index] - actual),
							(int) Math.abs(timestamps[i] - actual));
		}
		
		// Moves the delivered frame to slot 0 and drops older ones; e.g. count 4 and index 2 move
		// entries 2 to 4 into 0 to 2, leaving count 2.
		for (int i = 0; i < frames.length; i++) {
			if (i + index < frames.length) {
				timestamps[i] = timestamps[i + index];
				frames[i] = frames [i + index];
			}
			else
				frames[i] = null;
		}

		count -= index;
	}

	public synchronized void addFrame(Object result, long time) {
		if (lastReset + 50 > time)
			return;

		if (count < 0) {
			frames[0] = result;
			timestamps[0] = time;
			count = 0;
		}
		else {
			// With a full buffer the oldest frame is shifted out and the new one takes slot 5,
			// while count stays 5.
			if (count >= 5) {
				for (int i = 0; i < 5; i++) {
					timestamps[i] = timestamps[i + 1];
					frames[i] = frames[i + 1];
				}
			}
			else
				count++;
	
			frames[count] = result;
			timestamps[count] = time;
		}
	
		long t = System.currentTimeMillis() - 300;
		int index = findClosest(t);
		long delta = t - timestamps[index];

		if (SimpleLogger.ANDROID_LOG_AVAILABLE)
			PerfLog.addAddImage(time, count + 1, (int) delta);

		synchronized (lock) {
			lock.notify();
		}
	}

	public synchronized void setListener(FrameListener listener) {
		this.listener = listener;
	}

	public Object awaitFrame(int timeout) {
		// Blocks up to timeout ms only when the buffer is empty, and can still return null if
		// nothing arrives.
		if (count < 0) {
			log2.logInfo("No image available, waiting");
			synchronized (lock) {
				try { lock.wait(timeout); } catch (InterruptedException ex) {}
			}
		}
		
		return latestFrame();
	}

	public synchronized Object latestFrame() {
		return count < 0 ? null : frames[count];
	}

	public synchronized void reset(boolean resetTime) {
		count = -1;
		for (int i = 0; i < frames.length; i++)
			frames[i] = null;
		
		if (resetTime)
			lastReset = System.currentTimeMillis();
	}

	public void setSuspended(boolean value) {
		suspended = value;
	}
	
	@Override
	public void pause() {
		super.pause();
		// Pausing also empties the buffer and restarts the reset window, so frames from before the
		// pause are refused.
		reset(true);
	}
}
