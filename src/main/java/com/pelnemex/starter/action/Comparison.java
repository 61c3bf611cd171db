/*
 * Comparison operators a rule can apply, each with an icon and a label resource. Rule reads them
 * by constant name through valueOf, so renaming a constant breaks stored rules.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum Comparison
{
    Equal(R.drawable.equal, R.string.comparisonEqual),
    NotEqual(R.drawable.not_equal, R.string.comparisonNotEqual),
    More(R.drawable.more, R.string.comparisonMore),
    MoreOrEqual(R.drawable.more_or_equal, R.string.comparisonMoreOrEqual),
    Less(R.drawable.less, R.string.comparisonLess),
    LessOrEqual(R.drawable.less_or_equal, R.string.comparisonLessOrEqual),
    Mod(R.drawable.mod, R.string.comparisonMod);

    public final int iconRes;
    public final int labelRes;

    private Comparison(int iconRes, int labelRes)
    {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }
}
