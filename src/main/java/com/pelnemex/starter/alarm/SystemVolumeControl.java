/*
 * Implements VolumeControl for one Android audio stream, chosen by a sound channel name. The
 * percent is derived from the stream's current and maximum volume, and the icon level is derived
 * from that percent. setVolume maps a percent back to a stream step and can play a bundled sample
 * on that stream so the new level can be heard. Both conversions truncate toward zero.
 */
package com.pelnemex.starter.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.SoundChannelSelectionActivity;

public class SystemVolumeControl implements VolumeControl {
  private String soundName;
  private int streamType;
  
  public SystemVolumeControl (String soundName) {
    this.soundName = soundName;
    // The stream type is resolved once, so later methods always act on the channel named at
    // construction.
    streamType = SoundChannelSelectionActivity.getStreamIntValue(soundName);
  }
  
  @Override
  public String getLabel() {
    Resources res = Application.instance.getResources();
    String lbPercent = res.getString(R.string.SoundLevel);
    String lbSound = SoundChannelSelectionActivity.getLevelLabel(soundName, res);
    return lbSound + " (" + lbPercent + ')';
  }

  @Override
  public int getLevel() {
    return iconForLevel(getVolumePercent());
  }
  
  /**
   * Buckets of 10 percent centred on multiples of 10, so 46 maps to level05 and 95 or more to
   * level10.
   */
  public int iconForLevel (int percent) {
    if (percent < 5) return R.drawable.level00;
    if (percent < 15) return R.drawable.level01;
    if (percent < 25) return R.drawable.level02;
    if (percent < 35) return R.drawable.level03;
    if (percent < 45) return R.drawable.level04;
    if (percent < 55) return R.drawable.level05;
    if (percent < 65) return R.drawable.level06;
    if (percent < 75) return R.drawable.level07;
    if (percent < 85) return R.drawable.level08;
    if (percent < 95) return R.drawable.level09;
    return R.drawable.level10;
  }
  
  @Override
  public int getVolumePercent() {
    AudioManager am = (AudioManager) Application.instance.getSystemService(Context.AUDIO_SERVICE);
    // With a maximum of 15 and a current step of 7, 7 × 6.67 truncates to 46 percent.
    float multiplicator = 100.0f/am.getStreamMaxVolume(streamType);
    return (int)(am.getStreamVolume(streamType)*multiplicator);
  }
  
  @Override
  public void setVolume (int percent, boolean withSample) {
    AudioManager am = (AudioManager) Application.instance.getSystemService(Context.AUDIO_SERVICE);
    // With a maximum of 15, 46 percent gives 46 × 0.15 = 6.9, which is truncated to step 6, so a
    // read followed by a write can lower the volume by one step.
    float multiplicator = am.getStreamMaxVolume(streamType)/100.0f;
    am.setStreamVolume (streamType, (int)(percent*multiplicator), 0);
    if (withSample) {
      Resources res = Application.instance.getResources();
      // Builds an android.resource URI of the form package/type/entry for the raw castor resource,
      // so RingtoneManager can play it.
      Uri sound = new Uri.Builder()
          .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
          .authority(res.getResourcePackageName(R.raw.castor))
          .appendPath(res.getResourceTypeName(R.raw.castor))
          .appendPath(res.getResourceEntryName(R.raw.castor))
          .build();
      Ringtone r = RingtoneManager.getRingtone(Application.instance, sound);
      // Ringtone.setAudioAttributes exists from API 21. Older systems route the sample with
      // setStreamType, and newer ones wrap the legacy stream type in AudioAttributes.
      if (Build.VERSION.SDK_INT < 21) {
        r.setStreamType(streamType);
      } else {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        @SuppressWarnings("deprecation")
        AudioAttributes attributes = builder.setLegacyStreamType(streamType).build();
        r.setAudioAttributes(attributes);
      }
      r.play();
    }
  }
  
}
