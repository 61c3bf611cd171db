/*
 * Holds start and end times with paused and stopped flags; toString writes the four fields
 * space-separated in that order, and the String constructor parses such a line back.
 */
package com.pelnemex.starter.alarm;

public class StepRecord implements Cloneable {
	public long startTime;
	public long endTime;
	public boolean paused;
	public boolean stopped;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public StepRecord(String rec) {
		// A null string leaves zero times and false flags.
		if (rec != null) {
			String[] parts = rec.split(" ");
			startTime = Long.parseLong(parts[0]);
			endTime = Long.parseLong(parts[1]);
			paused = Boolean.parseBoolean(parts[2]);
			stopped = Boolean.parseBoolean(parts[3]);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(startTime).append(" ").append(endTime).append(" ");
		sb.append(paused).append(" ").append(stopped);
		return sb.toString();
	}

	public StepRecord copy() throws CloneNotSupportedException {
		return (StepRecord)super.clone();
	}
}
