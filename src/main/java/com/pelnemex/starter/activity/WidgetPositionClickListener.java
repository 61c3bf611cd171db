/*
 * Turns a click on one of the position controls into a move or resize of the widget. The control's
 * index picks an alignment rule from WidgetPositionActivity.alignRules. Left and right rules move
 * the widget, while top and bottom rules resize it.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.RelativeLayout;

class WidgetPositionClickListener implements View.OnClickListener {
    final WidgetPositionActivity activity;
    private final int position;
    /**
     * Passed unchanged as the second argument of moveWidget or resizeWidget.
     */
    private final boolean checked;

    WidgetPositionClickListener(WidgetPositionActivity activity, int position, boolean checked) {
        this.activity = activity;
        this.position = position;
        this.checked = checked;
    }

    @Override
    public void onClick(View v) {
        // The first argument is true for left and false for right in moveWidget, and true for
        // bottom and false for top in resizeWidget. For example, a bottom rule with checked false
        // calls resizeWidget(true, false). A rule matching none of the four does nothing.
        if (WidgetPositionActivity.alignRules[position] == RelativeLayout.ALIGN_PARENT_LEFT) {
            if (checked) {
                activity.moveWidget(true, true);
            } else {
                activity.moveWidget(true, false);
            }
        } else if (WidgetPositionActivity.alignRules[position] == RelativeLayout.ALIGN_PARENT_TOP) {
            if (checked) {
                activity.resizeWidget(false, true);
            } else {
                activity.resizeWidget(false, false);
            }
        } else if (WidgetPositionActivity.alignRules[position] == RelativeLayout.ALIGN_PARENT_RIGHT) {
            if (checked) {
                activity.moveWidget(false, true);
            } else {
                activity.moveWidget(false, false);
            }
        } else if (WidgetPositionActivity.alignRules[position] == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            if (checked) {
                activity.resizeWidget(true, true);
            } else {
                activity.resizeWidget(true, false);
            }
        }
    }
}
