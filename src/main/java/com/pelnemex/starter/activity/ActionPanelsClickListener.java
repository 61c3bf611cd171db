/*
 * Handles a tap by playing the touch animation on the tapped view, then calling the activity's
 * openEditor with null as its argument.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class ActionPanelsClickListener implements View.OnClickListener {

    final ActionPanelsActivity activity;

    ActionPanelsClickListener(ActionPanelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ThemedActivity.animateTouchResponse(v);
        activity.openEditor(null);
    }

}
