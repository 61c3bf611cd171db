package com.pelnemex.starter.steps;

import java.util.ArrayList;
import java.util.List;

/**
 * This class performs the bulk of the algorithmic work to detect steps
 */
public class StepDetector {
	private float lastVal; // the previous sample value
	private float lastDelta; // delta between the two most recent samples
	private int sampleTime; // the timestamp of the previous sample
	private int stepCount; // the number of steps detected
	private float smoothed; // the most recent smoothed value
	private boolean idle = true; // true while waiting for a trigger trough
	private boolean scanInProgress; // flag for whether or not a search for upper peaks is in progress
	/**
	 * Smooths the acceleration magnitude over 250 samples; peak deltas are measured against this
	 * line.
	 */
	private FilledWindowFilter filter = new FilledWindowFilter(250); // the filter used to smooth the accelerometer data
	/**
	 * Holds Peak entries that may be temporarily null. Removing entries requires every stored
	 * index to be shifted through shiftIndices, shiftCursors or consumePeaks.
	 */
	private List peaks = new ArrayList(); // local minima and maxima

	// The following vars are used in scanPeaks().
	// scanPeaks() splits the peaks into active segments and quiet zones
	private int pendingIndex; // index of the latest small peak seen inside a quiet zone
	private int lastValidIndex; // index of the end of the segment
	private int segmentStart; // index of the start of the current segment
	private int scanIndex; // the index of the next peak to scan
	private int pendingLimit; // peaks before this index are ready to be scanned
	private int lastPeakTime; // the timestamp (millis) of the last large peak
	private int trimEnd; // peaks before this index are handed to processCandidates()
	private boolean warmingUp = true; // true while small peaks are still close to the last large peak

	//
	// The following vars are used in processCandidates()...
	// This method keeps only the peak with the lowest delta in each run of peaks below the smoothed line (sets the other peaks to null)
	//
	private Peak previousPeak; // the previously processed peak
	private int peakCursor; // current peak in windowed peak search
	private float bestValue = Float.NaN; // lowest delta in the current run
	private int bestIndex = -1; // index of the peak with the lowest delta in the current run
	private int windowEnd; // end of search window

	//
	// The following vars are used in detectSteps()
	// This method waits for a deep trough (trigger), then collects the upper peaks up to the next trough and counts them as steps
	//
	private int cursor; // index of current peak while scanning upper peaks
	private int startIndex; // index of the trigger peak
	private int lastPeakIndices[] = new int[4]; // indices of the upper peaks in the current group
	private int peakCount = 0; // number of upper peaks in the current group
	private Peak lastPeak = null; // the most recent upper peak
	private int lastTroughIndex = -1; // the most recently found trough in the peak search window
	private float maxDelta = 0; // the highest upper peak delta in the window
	private int consumeCount; // number of peaks to move to confirmedPeaks
	private FilledWindowFilter intervalFilter = new FilledWindowFilter(10); // windowed filter for smoothing intervals between steps
	private float triggerThreshold = -1.0F; // a trough with a lower delta triggers step detection
	private float lowerBound = 400.0F; // minimum interval (millis) between two steps
	private float upperBound = 1000.0F; // maximum interval (millis) used to update typicalInterval
	private float typicalInterval = (lowerBound + upperBound) / 2; // smoothed interval (millis) between steps

	public List steps = new ArrayList(); // times (millis) of the detected steps
	public List confirmedPeaks = new ArrayList(); // peaks already processed

	public int processSample(int time, float[] values) {
		// Using the vector length makes the value independent of device orientation.
		float newVal = (float) Math.sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2]); // magnitude of movement is indicated by the magnitude of the acceleration vector
		// A flat sample would make the slope zero and hide a turning point.
		if (newVal == lastVal) { // repeated values are skipped
			return stepCount;
		}
		float newDelta = newVal - lastVal; // slope of the magnitude
		if (newDelta > 0 && lastDelta < 0) // add lower peak (the slope changed from falling to rising, so the previous sample was a minimum)
			addPeak(PeakType.Lower, sampleTime, lastVal, lastVal - smoothed);
		else if (newDelta < 0 && lastDelta > 0) // add upper peak (the slope changed from rising to falling, so the previous sample was a maximum)
			addPeak(PeakType.Upper, sampleTime, lastVal, lastVal - smoothed);
		lastVal = newVal; // remember last value
		lastDelta = newDelta; // remember last delta
		// The incoming argument is the time in milliseconds since the first sample.
		sampleTime = time; // remember sample time
		// Smoothing is updated after the peak is added, so a peak delta uses the line from before
		// the current sample.
		smoothed = filter.filter(0, newVal); // used for the delta of the next peak
		return stepCount;
	}

	/**
	 * Adds a peak to the list, replacing the last added peak when both are close in value and time
	 * @param type the type of peak
	 * @param time the time of the peak
	 * @param minLine the magnitude at the peak
	 * @param delta the distance between the smoothed line and the peak
	 */
	private void addPeak(PeakType type, int time, float minLine, float delta) {
		if (time == 1047)
			peaks.hashCode();
		if (peaks.size() == 0)
			peaks.add(new Peak(type, time, minLine, delta));
		else {
			Peak prevPeak = (Peak) peaks.get(peaks.size() - 1); // the last added peak
			// A peak within 1 unit of value and under 100 ms of the previous one replaces it only
			// when it is of the same type and more extreme; otherwise it is dropped.
			if (!(Math.abs(prevPeak.value - minLine) >= 1) && time - prevPeak.time < 100) { // replace the last added peak if the values are close and the timestamps are close
				if (type == prevPeak.type && ((prevPeak.type == PeakType.Lower && minLine < prevPeak.value) || (prevPeak.type == PeakType.Upper && minLine > prevPeak.value))) // and type is consecutive
					peaks.set(peaks.size() - 1, new Peak(type, time, minLine, delta));
			} else { // add the peak
				peaks.add(new Peak(type, time, minLine, delta));
				// The two newest peaks stay unscanned, because a later peak may still replace the
				// latest.
				pendingLimit = peaks.size() - 2;
				scanPeaks();
			}
		}
	}

	private void scanPeaks() {
		Peak p;
		while (scanIndex < pendingLimit) {
			p = (Peak) peaks.get(scanIndex);
			if (warmingUp) {
				// Peaks within 2 units of the line are small. While warming up, small peaks less
				// than 500 ms after the last large peak still extend the segment.
				if (Math.abs(p.delta) < 2) {
					if (p.time - lastPeakTime < 500)
						lastValidIndex = scanIndex;
					else {
						// entering quiet zone
						warmingUp = false;
					}
				} else {
					// large peak; start new segment
					startSegment(p);
				}
			} else { // inside quiet zone
				if ((Math.abs(p.delta) < 2)) {
					// After 1000 ms of only small peaks, the segment is closed. Its interior peaks
					// are nulled and its end peaks are flattened onto the smoothed line.
					if (p.time - lastPeakTime < 1000)
						pendingIndex = scanIndex; // to keep track of the location of a pending peak
					else {
						// long quiet period; close current segment and start new one
						lastPeakTime = ((Peak)peaks.get(lastValidIndex)).time;
						for (int i = segmentStart; i < lastValidIndex; i++) {
							Peak p3 = (Peak)peaks.get(i);
							if (i != segmentStart && i != lastValidIndex - 1) {
								peaks.set(i, null);
								continue;
							}
							p3.value = p3.value - p3.delta;
							p3.delta = 0;
							p3.type = PeakType.Other; // the boundary peaks are flattened onto the smoothed line
						}
						segmentStart = lastValidIndex;
						lastValidIndex = pendingIndex;
						startSegment(null);
					}
				} else
					startSegment(p);
			}
			++scanIndex;
		}
	}

	private void startSegment(Peak p) {
		if (p != null) {
			warmingUp = true;
			lastPeakTime = p.time;
			// The segment begins after the large peak, so the large peak itself falls into the
			// trimmed range.
			segmentStart = lastValidIndex = pendingIndex = scanIndex + 1;
		}
		int previousEnd = trimEnd;
		trimEnd = segmentStart;
		// Nulls are compacted only within the newly trimmed range, and the indices are then
		// shifted by the number removed.
		shiftIndices(removeNulls(previousEnd, trimEnd));
		processCandidates();
	}

	private void shiftIndices(int nNulls) {
		if (nNulls == 0)
			return;
		segmentStart -= nNulls;
		lastValidIndex -= nNulls;
		pendingIndex -= nNulls;
		trimEnd -= nNulls;
		scanIndex -= nNulls;
		pendingLimit -= nNulls;
	}

	private void processCandidates() {
		while (peakCursor < trimEnd) {
			Peak p = (Peak) peaks.get(peakCursor);
			// A peak at or above the line ends the run. In each run below the line only the
			// deepest peak survives; the others become null and are compacted later.
			if (p.delta >= 0) {
				bestValue = Float.NaN;
				setBestCandidate(null);
			} else if (Float.isNaN(bestValue)) { // first peak of the run
				setBestCandidate(p);
			} else {
				if (bestValue > p.delta) { // new best
					peaks.set(bestIndex, null);
					setBestCandidate(p); // replace bestIndex
				} else { // keep the existing best
					peaks.set(peakCursor, null);
				}
			}
			if (previousPeak != null) { // the previous peak becomes Other when the signal keeps moving past it
				if (previousPeak.type == PeakType.Upper && p.value > previousPeak.value)
					previousPeak.type = PeakType.Other;
				else if (previousPeak.type == PeakType.Lower && p.value < previousPeak.value)
					previousPeak.type = PeakType.Other;
			}
			previousPeak = p;
			++peakCursor;
		}
	}

	private void setBestCandidate(Peak p) {
		if (p != null) {
			bestValue = p.delta; // this will be used to compare the candidate peak to the following peaks in the run
			bestIndex = peakCursor;
		}
		int previousEnd = windowEnd; // end of the window
		// Peaks before the cursor are final, so stepping is done only on them.
		if (peakCursor > 0)
			windowEnd = peakCursor - 1; // everything before windowEnd is finished
		shiftCursors(removeNulls(previousEnd, windowEnd));
		detectSteps();
	}

	private void shiftCursors(int nNulls) {
		shiftIndices(nNulls);
		// The guard leaves a best index of 0 unshifted.
		if (bestIndex > 0)
			bestIndex -= nNulls;
		peakCursor -= nNulls;
		windowEnd -= nNulls;
	}

	/**
	 * Scans for an upper peak in the range [startIndex, windowEnd)
	 */
	private void scanUpperPeaks() {
		cursor = scanInProgress ? cursor : startIndex + 1; // if a scan was in progress, continue searching with the same cursor; otherwise, start after the trigger
		while (cursor < windowEnd) {
			scanInProgress = true;
			Peak peak = (Peak) peaks.get(cursor);
			if (peak.time > 41800)
				peak.hashCode();
			if (peak.delta > 0.5 && peak.type == PeakType.Upper) {
				++peakCount;
				// The group closes on the fourth upper peak or on a gap of more than 250 ms. It is
				// then trimmed back to the peaks before the last trough.
				if (lastPeak != null && (peakCount >= lastPeakIndices.length || peak.time - lastPeak.time > 250)) { // if four or more upper peaks occur in the window OR the time between this peak and the last one is greater than .25s
					peakCount--;
					if (lastTroughIndex > -1) { // drop the peaks that come after the last trough
						while (peakCount > 0 && lastTroughIndex < lastPeakIndices[peakCount - 1]) {
							--peakCount;
						}
					}
					if (peakCount <= 0)
						lastTroughIndex = -1; // no peaks left before the trough
					scanInProgress = false;
					return;
				}
				// peakCount counts from 1, so this peak is stored at peakCount - 1.
				lastPeakIndices[peakCount - 1] = cursor; // add the peak
				lastPeak = peak; // remember the peak
				if (peak.delta > maxDelta)
					maxDelta = peak.delta;
			} else if (peak.delta < -0.3) {
				lastTroughIndex = cursor; // add the trough
				// A trough at or below -4 ends the scan at once.
				if (!(peak.delta > -4.0F)) { // stop at an extremely low trough
					scanInProgress = false;
					return;
				}
			} else if (peak.delta == 0 && peak.type == PeakType.Other) {
				scanInProgress = false;
				return;
			}
			++cursor;
		}
	}

	private void detectSteps() {
		// Detection works only on peaks before windowEnd and returns to wait for more peaks
		// whenever a scan reaches that bound.
		while (startIndex < windowEnd && cursor < windowEnd) {
			stepScan:
			{
				if (idle) // waiting for a trigger trough
				{
					if (((Peak) peaks.get(startIndex)).delta < triggerThreshold) { // a deep trough starts step detection
						idle = false;
						return;
					} else {
						consumeCount = startIndex; // total number of peak objects to consume from the peak array
						consumePeaks(); // consume the peaks before the current one
					}
				} else // collect the upper peaks after the trigger up to the next trough and count them as steps
				{
					if (!scanInProgress) {
						if(intervalFilter.filled) {
							// Once 10 intervals are known, the bounds follow the typical step
							// interval. For example, a 600 ms interval gives bounds of 390 to 900
							// ms.
							lowerBound = typicalInterval * .65f;
							upperBound = typicalInterval * 1.5f;
						}
						lastPeak = null;
						peakCount = 0;
						maxDelta = 0;
						lastTroughIndex = -1;
					}
					scanUpperPeaks();
					if (cursor == windowEnd)
						return;
					if (lastPeak != null && lastPeak.time == 42264)
						lastPeak.hashCode();
					troughSearch:
					while (lastTroughIndex >= 0) {
						int time = weightedPeakIndex(peakCount, lastPeakIndices, peaks);
						int previousStepTime = steps.size() > 0 ? (Integer)steps.get(steps.size() - 1) : 0;
						boolean stepInThreshold = previousStepTime > 0 && time - previousStepTime < lowerBound;
						// A step needs a group peak of at least 1.5, at least lowerBound after the
						// previous step, and at least 3 units of swing against the trigger or the
						// trough.
						if (maxDelta < 1.5 || stepInThreshold
								|| (maxDelta - ((Peak) peaks.get(startIndex)).delta < 3 && maxDelta - ((Peak) peaks.get(lastTroughIndex)).delta < 3) ) {
							// no step in this section
						} else if (peakCount == 1) { // a single upper peak counts only if the trough follows the trigger within 1.5s
							if ((((Peak) peaks.get(lastTroughIndex)).time - ((Peak) peaks.get(startIndex)).time) < 1500)
								recordStep(time, previousStepTime);
						} else { // section with more than one upper peak
							if ((((Peak) peaks.get(lastTroughIndex)).time - ((Peak) peaks.get(startIndex)).time) > 1500) { // a long section; look for an earlier deep trough to end it at
								// Walks back from the trough for a deeper one after the first
								// peak. If one is found the section ends there, and if none is
								// found no step is recorded.
								cursor = lastTroughIndex - 1;
								while (cursor > lastPeakIndices[0]) {
									if (((Peak) peaks.get(cursor)).delta < triggerThreshold) {
										lastTroughIndex = cursor;
										++cursor;
										--peakCount;
										continue troughSearch; // redo this loop with the new lastTroughIndex
									}
									--cursor;
								}
							} else
								recordStep(time, previousStepTime);
						}
						// The loop increments startIndex afterwards, so the trough itself becomes
						// the next trigger.
						startIndex = lastTroughIndex - 1; // the trough becomes the next trigger
						break stepScan;
					}
					idle = true; // no trough found; wait for the next trigger
				}
			}
			++startIndex;
		}
	}

	private void recordStep(int time, int previousStepTime) {
		// Only intervals below upperBound train the interval filter, and the typical interval
		// changes only after the filter has been filled.
		if (previousStepTime > 0 && time - previousStepTime < upperBound)
			if(!intervalFilter.filled)
				intervalFilter.filter(0, time - previousStepTime);
			else
				typicalInterval = intervalFilter.filter(0, time - previousStepTime);
		consumeCount = lastTroughIndex;
		consumePeaks();
		steps.add(time);
		// Steps are confirmed in groups of three with spacing under 1.5 times the typical
		// interval; a step close to the last confirmed anchor counts alone. A broken chain removes
		// its unconfirmed steps.
		if (steps.size() != 1) {
			int stepStart = stepCount;
			Integer prevStep = (Integer) steps.get(steps.size() - 1);
			Integer spanStart = stepStart > 0 ? (Integer) steps.get(stepStart - 1) : null;
			int j = 0;
			for (int i = stepStart; i < steps.size(); ++i) {
				int currentTime = (Integer) steps.get(i);
				if (i != stepCount || spanStart == null || !(currentTime - spanStart < typicalInterval * 1.5)) {
					if (prevStep != null) {
						if (currentTime - prevStep < typicalInterval * 1.5) {
							if (++j == 3) {
								stepCount += 3;
								spanStart = currentTime; // save this step as an anchor in case the following series continues
								j = 0;
							}
						} else if (j > 0) { // the chain broke; drop the unconfirmed steps
							removeRange(stepCount, j, steps);
							j = 1;
						}
					} else
						j = 1;
					prevStep = currentTime;
				} else {
					++stepCount;
					prevStep = currentTime;
					spanStart = currentTime; // save this step as an anchor in case the following series continues
				}
			}
		}
	}

	private void removeRange(int insertStartIndex, int rangeLength, List dst) {
		// Shifts the tail left by rangeLength and then trims the same number of entries from the
		// end.
		for (int x = insertStartIndex + rangeLength; x < dst.size(); ++x)
			dst.set(x - rangeLength, (Integer) dst.get(x));
		int i = dst.size() - 1;
		int end = i - rangeLength;
		while(i > end) {
			dst.remove(i);
			--i;
		}
	}

	// moves the first consumeCount peaks to confirmedPeaks and shifts all index-tracking variables down by consumeCount
	// doesn't consume anything on zero
	private void consumePeaks() {
		for (int i = 0; i < consumeCount; ++i)
			confirmedPeaks.add((Peak) peaks.get(i));
		for (int i = consumeCount; i < peaks.size(); ++i)
			peaks.set(i - consumeCount, (Peak) peaks.get(i));
		int i = peaks.size() - 1;
		int end = i - consumeCount;
		while(i > end) {
			peaks.remove(i);
			--i;
		}
		// The same amount is subtracted from every index. Indices below consumeCount may become
		// negative.
		shiftCursors(consumeCount);
		startIndex -= consumeCount;
		cursor -= consumeCount;
		for (int j = 0; j < lastPeakIndices.length; ++j)
			lastPeakIndices[j] -= consumeCount;
		if (lastTroughIndex > 0)
			lastTroughIndex -= consumeCount;
		consumeCount = 0;
	}

	/**
	 * Returns the time of the group of upper peaks, weighted by the peak values
	 * @param count number of peaks in the array
	 * @param peakIndices array of indices, into the peaks array, of the peak objects in the group
	 * @return an int representing the time of the weighted peak
	 */
	private int weightedPeakIndex(int count, int[] peakIndices, List peaks) {
		if (count != 1) {
			float sum = 0;
			for (int i = 0; i < count; ++i)
				sum += ((Peak) peaks.get(peakIndices[i])).value;
			float total = 0;
			for (int i = 0; i < count; ++i) {
				Peak peak = (Peak) peaks.get(peakIndices[i]);
				// Weights each peak time by its value. For example, peaks (100 ms, value 1) and
				// (200 ms, value 3) give 175 ms.
				total += peak.value * peak.time / sum;
			}
			return (int) total;
		} else
			return ((Peak) peaks.get(peakIndices[0])).time;
	}

	/**
	 * Compacts non-null entries in [start, end) toward start, shifts the tail, and returns how
	 * many entries were removed.
	 */
	private int removeNulls(int start, int end) {
		int nulls = 0;
		for (int i = start; i < end; ++i) {
			Peak p = (Peak)peaks.get(i);
			if (p == null)
				nulls++;
			else if (nulls > 0) {
				peaks.set(i - nulls, p);
			}
		}
		if (nulls > 0) {
			for (int i = end; i < peaks.size(); ++i)
				peaks.set(i - nulls, (Peak)peaks.get(i));
			int i = peaks.size() - 1;
			int rangeSize = i - nulls;
			while(i > rangeSize) {
				peaks.remove(i);
				--i;
			}
		}
		return nulls;
	}
}
