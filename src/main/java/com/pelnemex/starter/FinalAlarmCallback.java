/*
 * Scheduler listener for the final alarm: it casts the event to AlarmType and calls the owner's
 * onFinalAlarm, ignoring the id.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to expiration of the final alarm */
class FinalAlarmCallback implements ActionListener {
  final AlarmController owner;
  FinalAlarmCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onFinalAlarm((AlarmType)ev);
  }
  public void onFinalAlarm(AlarmType id) {
    owner.onFinalAlarm();
  }
}
