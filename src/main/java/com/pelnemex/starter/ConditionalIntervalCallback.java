/*
 * Scheduler listener for count-up rule ticks: it casts the event to AlarmType and calls the
 * owner's onConditionalTick without using the id.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.support.ActionListener;

/** Responds to conditional alarm interval */
class ConditionalIntervalCallback implements ActionListener {
  final AlarmController owner;
  ConditionalIntervalCallback(AlarmController owner) {
    this.owner = owner;
  }
  @Override public void onAction(Enum ev) {
    onConditionalTick((AlarmType)ev);
  }
  public void onConditionalTick(AlarmType id) {
    owner.onConditionalTick();
  }
}
