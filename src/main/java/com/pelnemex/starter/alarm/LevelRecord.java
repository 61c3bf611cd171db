/*
 * Converts a level descriptor between a string of the form className_major_minor[_suffix] and its
 * parts. The constructor splits on '_', loads the class and parses the two numbers, and toString
 * joins them back. Parsing failures are only logged, so the fields set before the failure stay set
 * and the rest keep their defaults.
 */
package com.pelnemex.starter.alarm;

import android.util.Log;

public class LevelRecord {
  public Class<?> levelClass;
  public int major;
  public int minor;
  public String suffix;
  
  public LevelRecord() {}
  public LevelRecord (String str) {
    String[] parts = str.split("_");
    try {
      levelClass = Class.forName(parts[0]);
      major = Integer.parseInt(parts[1]);
      minor = Integer.parseInt(parts[2]);
      // Everything after the third part is rejoined with '_', so "com.x.Foo_2_5_a_b" yields suffix
      // "a_b". The class name itself must not contain '_'.
      if (parts.length > 3) {
        StringBuilder sb = new StringBuilder();
        for (int i = 3; i < parts.length; i++) {
          if (i == 3) {
            sb.append(parts[i]);
          } else {
            sb.append('_').append(parts[i]);
          }
        }
        suffix = sb.toString();
      }
    } catch (Exception e) {
      Log.e("TimeStarterLog", "Problem restoring level data from " + str, e);
    }
  }
  
  @Override
  public String toString() {
    if (suffix == null) {
      return levelClass.getName() + '_' + major + '_' + minor;
    }
    return levelClass.getName() + '_' + major + '_' + minor + '_' + suffix;
  }
  
}
