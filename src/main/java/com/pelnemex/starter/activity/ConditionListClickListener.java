package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Hands the tapped row back so the list can select or move it.
 */
class ConditionListClickListener implements OnClickListener {
    final ConditionListActivity activity;

    ConditionListClickListener(ConditionListActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onItemClicked(v);
    }
}
