/*
 * Runnable that plays an alarm ringtone while raising its volume, by handing its stored arguments
 * to RingtonePlayer.playWithVolumeRamp on whatever thread runs it.
 */
package com.pelnemex.starter.alarm;

import android.media.AudioManager;
import android.media.Ringtone;

import com.pelnemex.starter.action.AlertSettings;

class RingtoneFadeTask implements Runnable {
  final RingtonePlayer player;
  private final Ringtone ringtone;
  private final AlertSettings alarm;
  private final int durationMs;
  private final int step;
  private final int startVolume;
  private final int maxVolume;
  private final int streamType;
  private final AudioManager audioManager;

  RingtoneFadeTask(RingtonePlayer player, Ringtone r, AlertSettings alarm, int durationMs, 
          int step, int startVolume, int maxVolume, int streamType, AudioManager am) {
    this.player = player;
    this.ringtone = r;
    this.alarm = alarm;
    this.durationMs = durationMs;
    this.step = step;
    this.startVolume = startVolume;
    this.maxVolume = maxVolume;
    this.streamType = streamType;
    this.audioManager = am;
  }
  
  @Override
  public void run() {
    // repeatCount is the maximum play time in milliseconds, and durationMs is the pause between
    // volume steps. startVolume is restored when playback ends.
    player.playWithVolumeRamp(ringtone, alarm.repeatCount, durationMs, step, startVolume, 
            maxVolume, streamType, audioManager);
  }
}
