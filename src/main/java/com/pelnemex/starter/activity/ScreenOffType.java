/*
 * Screen-off modes, each carrying an icon, a title and a label string resource.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

public enum ScreenOffType
{
    Clock(R.drawable.clock, R.string.screen_off_clock, R.string.clock),
    Timer(R.drawable.timer, R.string.screen_off_timer, R.string.timer);

    public final int iconRes;
    public final int labelRes;
    public final int titleRes;

    /**
     * The constructor takes the title before the label, the reverse of the field declarations, so
     * each entry lists icon, title, label.
     */
    private ScreenOffType(final int iconRes, final int titleRes, final int labelRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.labelRes = labelRes;
    }
}
