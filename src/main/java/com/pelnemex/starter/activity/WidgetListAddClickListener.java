/*
 * Add button handler: plays the shared touch animation on the button, then asks the widget list
 * activity to pick a widget to add.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class WidgetListAddClickListener implements View.OnClickListener {
    final WidgetListActivity activity;

    WidgetListAddClickListener(WidgetListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemedActivity.animateTouchResponse(v);
        activity.pickWidget();
    }
}
