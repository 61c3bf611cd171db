/*
 * Scheduler listener for rule ticks outside count-up mode: it casts the event to AlarmType and
 * calls the owner's onConditionalTick, ignoring the id.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to conditional alarm expiration */
class ConditionalAlarmCallback implements ActionListener {
  final AlarmController owner;
  ConditionalAlarmCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onConditionalAlarm((AlarmType)ev);
  }
  public void onConditionalAlarm(AlarmType id) {
    owner.onConditionalTick();
  }
}
