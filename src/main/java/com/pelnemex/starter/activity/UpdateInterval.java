/*
 * Lists the selectable weather update periods, each pairing a period in milliseconds with a string
 * resource for its label. For example, TwoHours is 3600 * 1000 * 2 = 7,200,000 ms.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

public enum UpdateInterval {
    /**
     * Zero milliseconds marks manual updating.
     */
    Manually(0, R.string.update_periond_manual),
    Hour(3600 * 1000, R.string.update_periond_hour),
    TwoHours(3600 * 1000 * 2, R.string.update_periond_2hours),
    FourHours(3600 * 1000 * 4, R.string.update_periond_4hours),
    SixHours(3600 * 1000 * 6, R.string.update_periond_6hours),
    EightHours(3600 * 1000 * 8, R.string.update_periond_8hours);

    public final int titleRes;
    /**
     * Fits in an int, since the largest value, eight hours, is 28,800,000 ms.
     */
    public final int intervalMillis;

    UpdateInterval(int intervalMillis, int titleRes) {
        this.titleRes = titleRes;
        this.intervalMillis = intervalMillis;
    }
}
