/*
 * Long-press handler: animates the pressed view, passes it to onWidgetClicked, then sets
 * pendingSelection.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WidgetItemLongClickListener implements View.OnLongClickListener {
    final WidgetListActivity activity;

    WidgetItemLongClickListener(WidgetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        WidgetListActivity.animateTouchResponse(v);
        activity.onWidgetClicked(v);
        activity.pendingSelection = true;
        // Returning false leaves the event unconsumed, so the click that follows still fires and
        // WidgetItemClickListener swallows it through the flag.
        return false;
    }
}
