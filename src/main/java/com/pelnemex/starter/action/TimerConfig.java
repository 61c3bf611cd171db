/*
 * Stores one timer's settings on top of CountTimer and converts lists of them to and from text.
 * Each timer is one line, and each line holds up to 21 tab-separated columns: toString writes them
 * and parseLine reads them back. parseList splits text on newlines and parses each line, while
 * joinList joins the entries' string forms with newlines, so the pair round-trips a list of
 * TimerConfig. Lines with only the first 18 columns still parse and leave the later fields at
 * their defaults. findByTag finds a timer by its label.
 */
package com.pelnemex.starter.action;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.util.CommonUtils;

public class TimerConfig  extends CountTimer {

    /**
     * Intervals are in milliseconds, and INTERVAL_30sec is 15000 * 2 = 30000.
     */
    public static final int INTERVAL_15sec = 15000;
    public static final int INTERVAL_30sec = 15000 * 2;
    public static final int INTERVAL_1min = 60 * 1000;
    public static final int INTERVAL_2min = 60 * 1000 * 2;
    public static final int INTERVAL_5min = 60 * 1000 * 5;
    public static final int INTERVAL_10min = 60 * 1000 * 10;
    public static final int INTERVAL_20min = 60 * 1000 * 20;
    public static final int INTERVAL_30min = 60 * 1000 * 30;
    public static final int INTERVAL_1h = 60 * 1000 * 60;

    /**
     * Presets run in ascending order, from 15 seconds to one hour.
     */
    public static final int[] PRESET_INTERVALS = new int[] {
        INTERVAL_15sec, INTERVAL_30sec, INTERVAL_1min, INTERVAL_2min, INTERVAL_5min,
        INTERVAL_10min, INTERVAL_20min, INTERVAL_30min, INTERVAL_1h
    };

    public int tickInterval = INTERVAL_1min;
    public int alarmInterval = INTERVAL_1min;

    public int hours;
    public int minutes;
    public int seconds;
    public int milliseconds;

    public boolean keepScreenOn;
    public boolean soundEnabled;
    public boolean repeat;
    public boolean alarmOn;

    public boolean silent;
    public boolean hidden;
    public boolean locked;

    public String title;
    public String note;

    public boolean autoReset;
    /**
     * 60 * 1000 * 30 = 1,800,000 ms, which is 30 minutes.
     */
    public int maxDuration = INTERVAL_30min;

    /**
     * Null or blank text gives an empty list. Otherwise every newline-separated line becomes one
     * TimerConfig, and a line with too few columns becomes a default one. A non-numeric numeric
     * column throws NumberFormatException out of this method.
     */
    public static List parseList(String source) {
        List result = new ArrayList();
        if (source == null || source.trim().equals("")) {
            return result;
        }

        String[] entries = source.split("\n");
        for (int i=0; i < entries.length; i++) {
            result.add(parseLine(entries[i]));
        }

        return result;
    }

    /**
     * Each entry is written through its toString, with no trailing newline, so an empty list gives
     * "". A list of TimerConfig yields text that parseList reads back.
     */
    public static String joinList(List entries) {
        StringBuilder str = new StringBuilder();

        for (int i=0; i < entries.size(); i++) {
            if (i > 0) {
                str.append("\n");
            }
            str.append(entries.get(i));
        }
        return str.toString();
    }

    /**
     * Column order must match parseLine: 0-7 are the numbers, 8 is the mode, 9-15 are the flags,
     * 16-17 are the title and note, 18-19 are autoReset and maxDuration, and 20 is the label. A
     * null title, note or label is written as "null".
     */
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(tickInterval).append("\t").append(alarmInterval).append("\t");
        str.append(hours).append("\t").append(minutes).append("\t");
        str.append(seconds).append("\t").append(milliseconds).append("\t");
        str.append(minValue).append("\t").append(maxValue).append("\t");
        str.append(mode).append("\t");
        str.append(keepScreenOn).append("\t").append(soundEnabled).append("\t");
        str.append(repeat).append("\t").append(alarmOn).append("\t").append(silent).append("\t");
        str.append(hidden).append("\t").append(locked).append("\t");
        str.append(title).append("\t").append(note).append("\t");
        str.append(autoReset).append("\t").append(maxDuration);
        str.append("\t").append(label);
        return str.toString();
    }

    private static TimerConfig parseLine(String line) {
        TimerConfig result = new TimerConfig();

        if (line != null) {
            String[] val = line.split("\t");
            // Lines with fewer than 18 columns leave every field at its default.
            if (val.length >= 18) {
                result.tickInterval = Integer.parseInt(val[0]);
                result.alarmInterval = Integer.parseInt(val[1]);
                result.hours = Integer.parseInt(val[2]);
                result.minutes = Integer.parseInt(val[3]);
                result.seconds = Integer.parseInt(val[4]);
                result.milliseconds = Integer.parseInt(val[5]);
                result.minValue = Integer.parseInt(val[6]);
                result.maxValue = Integer.parseInt(val[7]);

                // Column 8 may hold "true" or "false" instead of a mode name. For example, "false"
                // with maxValue 5 gives CountDownTillTime, and "false" with maxValue 0 gives
                // CountUp.
                if ("true".equals(val[8])) {
                    result.mode = CountMode.CountDownInterval;
                }
                else if ("false".equals(val[8])) {
                    if (result.maxValue > 0) {
                        result.mode = CountMode.CountDownTillTime;
                    }
                    else {
                        result.mode = CountMode.CountUp;
                    }
                }
                else {
                    try {
                        // valueOf throws for an unknown name, which the catch turns into CountUp
                        // plus a log entry.
                        result.mode = CountMode.valueOf(val[8]);
                    }
                    catch (Exception e) {
                        // unknown type name, fall back to counting up
                        result.mode = CountMode.CountUp;
                        Log.e("TimeStarterLog", "Timer type parsing problem", e);
                    }
                }

                result.keepScreenOn = "true".equals(val[9]);
                result.soundEnabled = "true".equals(val[10]);
                result.repeat = "true".equals(val[11]);
                result.alarmOn = "true".equals(val[12]);

                result.silent = "true".equals(val[13]);
                result.hidden = "true".equals(val[14]);
                result.locked = "true".equals(val[15]);

                // The literal "null" that toString writes for a null value maps back to null here.
                if (!"null".equals(val[16])) result.title = val[16];
                if (!"null".equals(val[17])) result.note = val[17];

                // Columns 18-19 and then column 20 are read only when they are present.
                int pos = 18;
                if (pos < val.length) {
                    result.autoReset = "true".equals(val[pos++]);
                    result.maxDuration = Integer.parseInt(val[pos++]);
                }

                if (pos < val.length) {
                    result.label = val[pos++];
                }
            }
        }
        return result;
    }

    /**
     * Returns the first element whose label matches tag under CommonUtils.equalsNullSafe, or null
     * when none matches. Every element is cast to CountTimer.
     */
    public static CountTimer findByTag(String tag, List timers) {
        for (int i=0; i < timers.size(); i++) {
            if (CommonUtils.equalsNullSafe(((CountTimer)timers.get(i)).label, tag)) {
                return (CountTimer)timers.get(i);
            }
        }
        return null;
    }
}
