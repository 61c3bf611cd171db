package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

/**
 * Vibration kinds a timer can use. pattern is a Vibrator pattern (pause, vibration, ...) of even
 * length, so AlarmController can append its counting clicks after it.
 */
public enum TimerKind {
    Short(R.string.vibrationShort, new long[]{0, 250}),
    Medium(R.string.vibrationMedium, new long[]{0, 500}),
    Long(R.string.vibrationLong, new long[]{0, 1000}),
    VeryLong(R.string.vibrationVeryLong, new long[]{0, 2000});

    public final int labelRes;
    public final long[] pattern;

    TimerKind(int labelRes, long[] pattern) {
        this.labelRes = labelRes;
        this.pattern = pattern;
    }
}
