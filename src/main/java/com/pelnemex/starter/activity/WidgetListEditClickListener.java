/*
 * Edit button handler: plays the shared touch animation on the button, then asks the widget list
 * activity to remove its selection.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WidgetListEditClickListener implements View.OnClickListener {
    final WidgetListActivity activity;

    WidgetListEditClickListener(WidgetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemedActivity.animateTouchResponse(v);
        activity.removeSelected();
    }
}
