/*
 * Click handler for the in-layout save button: it animates the pressed view, then hands the click
 * to the activity's onSaveClicked.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class SaveButtonListener implements View.OnClickListener {
    final SelectableListActivity activity;

    SaveButtonListener(SelectableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemedActivity.animateTouchResponse(view);
        activity.onSaveClicked();
    }
}
