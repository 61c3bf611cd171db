/*
 * Handles a short click on one entry of the widget list by opening WidgetPositionActivity for that
 * item's provider package and class in the activity's current panel.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.action.PanelWidget;

class WidgetItemClickListener implements View.OnClickListener {
    final WidgetListActivity activity;
    private final PanelWidget item;

    WidgetItemClickListener(WidgetListActivity activity, PanelWidget item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A preceding long press sets pendingSelection. The click that follows it is consumed here
        // and the flag is cleared, so a long press does not also open the position screen.
        if (activity.pendingSelection) {
            activity.pendingSelection = false;
        } else {
            WidgetListActivity.animateTouchResponse(v);
            WidgetPositionActivity.startForNewWidget(
                    item.providerPackage, item.providerClass, activity.panelId, activity);
        }
    }
}
