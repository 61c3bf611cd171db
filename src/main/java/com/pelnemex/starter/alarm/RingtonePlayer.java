package com.pelnemex.starter.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.AlertSettings;

import java.net.URI;

/**
 * Plays alarm sounds and keeps only one ringtone current at a time.
 */
public class RingtonePlayer {
  private Ringtone current;
  
  public synchronized void stop() {
    if (current != null && current.isPlaying()) {
      current.stop();
    }
    current = null;
  }
  
  public void play (AlertSettings alarm, Context ctx) {
    Uri uri = Uri.parse(alarm.message);
    Ringtone r;
    String scheme = uri.getScheme();
    // With vibrate on, a file URI selects a folder, and a random file from that folder is played.
    if (alarm.vibrate && scheme != null && scheme.equalsIgnoreCase("file")) {
      java.io.File f = new java.io.File (URI.create(alarm.message));
      if (!f.exists()) {
        return;
      }
      // listFiles returns null when the folder cannot be read; then the chosen file itself is played.
      java.io.File[] files = f.getParentFile().listFiles();
      if (files == null) {
        files = new java.io.File[] { f };
      }
      if (files.length == 0) {
        return;
      }
      // start at a random file of the folder and take the first playable one
      int start = (int)(Math.random()*files.length);
      int i = start;
      do {
        r = RingtoneManager.getRingtone(ctx, android.net.Uri.fromFile(files[i]));
        if (r == null) {
          i++;
        }
        if (i == files.length) {
          i = 0;
        }
      } while (start != i && r == null);
    } else {
      r = RingtoneManager.getRingtone(ctx, uri);
    }
    if (r == null) {
      return;
    }
    // The previous ringtone is stopped only after the new one has loaded.
    stop();
    current = r;
    AudioManager am;
    int streamType = r.getStreamType();
    // When enabled is false, the ringtone plays at the current volume, limited in time only if
    // repeatCount is positive.
    if (!alarm.enabled) {
      if (alarm.repeatCount > 0) {
        Application.instance.runInBackground(new RingtoneTimeoutTask (this, r, alarm, streamType));
      } else {
        r.play();
      }
    }
    else {
      am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
      int stream = am.getStreamVolume(streamType);
      int streamMax = am.getStreamMaxVolume(streamType);
      // reach max volume in about 15 sec
      int step = 1, delay = 15 * 1000 / streamMax;
      if (delay < 50) {
        // step no more often than every 50 msec
        step = streamMax / (15 * 1000 / 50);
        delay = 50;
      }
      Application.instance.runInBackground(new RingtoneFadeTask (this, r, alarm, delay, step, stream, streamMax, streamType, am));
    }
  }

  /**
   * Blocks until playback ends or a positive maxDuration passes, raising the volume by step on every tick,
   * and then restores oldStream.
   */
  final void playWithVolumeRamp(final Ringtone r, final int maxDuration, final int delay, final int step, final int oldStream, 
          final int streamMax, int stream, AudioManager am) {
    int streamLevel;
    
    long millis = System.currentTimeMillis();
    if (step != 0) {
      streamLevel = 1;
      am.setStreamVolume (stream, streamLevel, 0);
    } else {
      streamLevel = 0;
    }
    // A delay of 0 polls every 250 ms.
    int _delay = (delay > 0? delay: 250);
    r.play();
    while (true) {
      if (_delay > 0) {
        synchronized (r) {
          try {
            r.wait(_delay);
          } catch (InterruptedException e) {}
        }
      }
      if (!r.isPlaying()) {
        break;
      }
      // A maxDuration of zero or less is unlimited, as it is for a ringtone without fading.
      if (maxDuration > 0 && System.currentTimeMillis() - millis > maxDuration) {
        break;
      }
      streamLevel += step;
      // Levels at or above streamMax are never set.
      if (step != 0 && streamLevel < streamMax) {
        am.setStreamVolume(stream, streamLevel, 0);
      }
    }
    Log.i("TimeStarterLog", "ring timeout" + ", r.isPlaying()=" + r.isPlaying());
    if (r.isPlaying()) {
      r.stop();
    }
    if (step != 0) {
      am.setStreamVolume(stream, oldStream, 0);
    }
  }
}
