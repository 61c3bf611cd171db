/*
 * Offers three speech rates, each with a label and a multiplier: Fast 1.5, Standard 0.9 and Slow
 * 0.7.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

public enum TalkSpeed {
    Fast(R.string.timeTalkSpeedFast, 1.5f),
    Standard(R.string.timeTalkSpeedStandard, 0.9f),
    Slow(R.string.timeTalkSpeedSlow, 0.7f);

    TalkSpeed(int labelRes, float speedMultiplier) {
        this.labelRes = labelRes;
        this.speedMultiplier = speedMultiplier;
    }

    public final int labelRes;

    public final float speedMultiplier;
}
