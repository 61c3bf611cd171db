/*
 * Lists every DpiSize value as a tappable row and returns the tapped one to the caller. The choice
 * travels as the enum ordinal in the "dpiOrdinalExtraName" extra, which finishWithDpi writes and
 * getSelectedDpi reads back.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class DpiSelectionActivity extends ScrollableLayoutActivity
{
    /**
     * Decodes the ordinal stored by finishWithDpi. A missing extra falls back to ordinal 1, the
     * second DpiSize constant.
     */
    public static DpiSize getSelectedDpi(Intent data)
    {
        return DpiSize.values()[data.getIntExtra("dpiOrdinalExtraName", 1)];
    }

    public static void startForResult(int requestCode, Activity caller)
    {
        caller.startActivityForResult(new Intent(caller, DpiSelectionActivity.class), requestCode);
    }

    @Override protected List getChildViews(LinearLayout parent)
    {
        List result = new ArrayList();

        DpiSize[] values = DpiSize.values();

        for (int i=0; i < values.length; i++)
        {
            DpiSize item = values[i];
            // Each row gets its one-based position i+1, and a listener bound to its own DpiSize.
            HorizontalScrollView view = createItemView(item.iconRes, item.labelRes, null, null, 0, null, i+1, 0, this, new DpiItemClickListener(this, item));
            parent.addView(view);
            result.add(view);
        }

        return result;
    }

    void finishWithDpi(DpiSize dpi)
    {
        // Stores only the ordinal, so reading it back depends on the DpiSize order staying the
        // same.
        setResult(RESULT_OK, new Intent().putExtra("dpiOrdinalExtraName", dpi.ordinal()));
        finish();
    }
}
