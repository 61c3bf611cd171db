package com.pelnemex.starter.activity;

/**
 * Adds the chosen kind of list entry: 0 opens the editor for a new comparison (request 3, which
 * onActivityResult adds), 1 adds an OR, which the list holds as null.
 */
class ConditionListSelectionCallback implements TargetSelectionCallback {
    final ConditionListActivity activity;

    ConditionListSelectionCallback(ConditionListActivity a) {
        activity = a;
    }

    @Override
    public void onSelected(int what) {
        if (what == 0) {
            ConditionEditorActivity.start(null, 3, activity);
        } else if (what == 1) {
            activity.addItem(null);
        }
    }
}
