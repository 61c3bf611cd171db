/*
 * Click handler for the cancel button: it animates the pressed view, then removes the selected row
 * through the list activity's removeSelectedItem.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final SelectableListActivity activity;

    CancelButtonListener(SelectableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ThemedActivity.animateTouchResponse(view);
        activity.removeSelectedItem();
    }
}
