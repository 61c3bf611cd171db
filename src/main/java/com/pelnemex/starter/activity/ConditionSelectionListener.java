package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelnemex.starter.action.Comparison;

/**
 * Stores the chosen comparison operator; spinner positions follow Comparison.values().
 */
class ConditionSelectionListener implements AdapterView.OnItemSelectedListener {
    final ConditionEditorActivity activity;

    ConditionSelectionListener(ConditionEditorActivity a) {
        activity = a;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ConditionEditorActivity.condition.callback = Comparison.values()[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
