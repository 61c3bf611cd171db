/*
 * Volume control seen by the UI: a label, the level as a percent, an int level that
 * SystemVolumeControl returns as a drawable id, and a setter that can play a sample sound.
 */
package com.pelnemex.starter.alarm;

public interface VolumeControl {
  String getLabel();
  int getVolumePercent();
  int getLevel();
  void setVolume (int percent, boolean withSample);
}
