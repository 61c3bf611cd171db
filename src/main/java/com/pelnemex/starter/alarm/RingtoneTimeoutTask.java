/*
 * Runnable that plays a ringtone at its current volume until it ends or alarm.repeatCount
 * milliseconds pass. It passes a delay of 0 and a step of 0 to playWithVolumeRamp, which then
 * polls every 250 ms and never touches the stream volume. That is why the null AudioManager and
 * the timeout value in the stream slot are never used.
 */
package com.pelnemex.starter.alarm;

import android.media.Ringtone;

import com.pelnemex.starter.action.AlertSettings;

class RingtoneTimeoutTask implements Runnable {
  final RingtonePlayer player;
  private final Ringtone ringtone;
  private final AlertSettings alarm;
  private final int timeout;

  RingtoneTimeoutTask(RingtonePlayer player, Ringtone r, AlertSettings alarm, int timeout) {
    this.player = player;
    this.ringtone = r;
    this.alarm = alarm;
    this.timeout = timeout;
  }

  @Override
  public void run() {
    player.playWithVolumeRamp(ringtone, alarm.repeatCount, 0, 0, 0, 0, timeout, null);
  }
}
