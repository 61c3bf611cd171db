/*
 * Scheduler listener for vibration intervals outside count-up mode: it casts the event to
 * AlarmType and calls the owner's onVibroInterval.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to vibro interval while counting down */
class VibroRetryCallback implements ActionListener {
  final AlarmController owner;
  VibroRetryCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onVibroRetry((AlarmType)ev);
  }
  public void onVibroRetry(AlarmType id) {
    owner.onVibroInterval();
  }
}
