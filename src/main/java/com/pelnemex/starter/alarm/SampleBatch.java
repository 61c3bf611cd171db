/*
 * Holds a timestamp, an untyped list of items and a done flag that starts false.
 */
package com.pelnemex.starter.alarm;

import java.util.List;

public class SampleBatch {
  public long time;
  public List items;
  public boolean done;
  
  public SampleBatch (long time, List items) {
    this.time = time;
    this.items = items;
  }
}
