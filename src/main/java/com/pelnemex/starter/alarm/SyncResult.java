/*
 * Result of a time sync: either an error text, or a clock offset and a round-trip delay, both in
 * milliseconds.
 */
package com.pelnemex.starter.alarm;

public class SyncResult {
  public long offset;
  public int delay;
  public String error;
  public SyncResult (String error) {
    this.error = error;
  }
  public SyncResult() {}
}
