/*
 * Scheduler listener for ring intervals outside count-up mode: it casts the event to AlarmType and
 * calls the owner's onRingInterval.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to ring interval while counting down */
class RingRetryCallback implements ActionListener {
  final AlarmController owner;
  RingRetryCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onRingRetry((AlarmType)ev);
  }
  public void onRingRetry(AlarmType id) {
    owner.onRingInterval();
  }
}
