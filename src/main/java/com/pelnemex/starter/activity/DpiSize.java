/*
 * Four size choices, each pairing a drawable resource for its icon with a string resource for its
 * label; the declaration order fixes ordinal() and values() order.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.R;

public enum DpiSize {
    Large(R.drawable.size_large, R.string.sizeLarge),
    Bigger(R.drawable.size_bigger, R.string.sizeBigger),
    Smaller(R.drawable.size_smaller, R.string.sizeSmaller),
    Small(R.drawable.size_small, R.string.sizeSmall);

    public final int iconRes;
    public final int labelRes;

    DpiSize(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
