/*
 * Scheduler listener for count-up vibration intervals: it casts the event to AlarmType and calls
 * the owner's onVibroInterval.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to vibro interval */
class VibroIntervalCallback implements ActionListener {
  final AlarmController owner;
  VibroIntervalCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onVibroInterval((AlarmType)ev);
  }
  public void onVibroInterval(AlarmType id) {
    owner.onVibroInterval();
  }
}
