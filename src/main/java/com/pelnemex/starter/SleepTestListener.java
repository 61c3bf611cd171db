/*
 * Adapter that AlarmController registers with the sensor rate monitor: it reports a batch size of
 * 60000 and the SleepTest type, and returns detectMotion's status for each event.
 */
package com.pelnemex.starter;

import android.hardware.SensorEvent;

/** Passes sleep test sensor events to the alarm controller */
class SleepTestListener implements SensorProcessor {
  final AlarmController owner;
  SleepTestListener(AlarmController owner) {
    this.owner = owner;
  }
  @Override public int getBatchSize() {
    return 60000;
  }
  @Override public AlarmType getSensorType() {
    return AlarmType.SleepTest;
  }
  @Override public ReadStatus processEvent(SensorEvent event) {
    return owner.detectMotion(event);
  }
}
