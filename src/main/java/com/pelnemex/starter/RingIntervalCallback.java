/*
 * Scheduler listener for count-up ring intervals: it casts the event to AlarmType and calls the
 * owner's onRingInterval.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to ring interval */
class RingIntervalCallback implements ActionListener {
  final AlarmController owner;
  RingIntervalCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onRingInterval((AlarmType)ev);
  }
  public void onRingInterval(AlarmType id) {
    owner.onRingInterval();
  }
}
