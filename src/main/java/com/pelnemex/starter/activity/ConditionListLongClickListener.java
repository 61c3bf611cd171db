package com.pelnemex.starter.activity;

import android.view.View;

/**
 * Opens the pressed condition in the editor.
 */
class ConditionListLongClickListener implements View.OnLongClickListener {
    final ConditionListActivity activity;

    ConditionListLongClickListener(ConditionListActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.onItemLongClicked(v);
        // Consuming the long press stops a click from also firing.
        return true;
    }
}
