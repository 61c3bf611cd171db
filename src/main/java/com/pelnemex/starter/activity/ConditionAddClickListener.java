package com.pelnemex.starter.activity;

import android.view.View;

/**
 * Opens the variable choice; its result comes back with request 1.
 */
class ConditionAddClickListener implements View.OnClickListener {
    final ConditionEditorActivity activity;

    ConditionAddClickListener(ConditionEditorActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        InfoSelectionActivity.start(true, false, 1, activity);
    }
}
