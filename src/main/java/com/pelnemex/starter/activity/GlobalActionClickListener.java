/*
 * Click handler bound to one GlobalAction: it forwards that action, together with the clicked
 * view, to the activity's onActionClicked.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class GlobalActionClickListener implements View.OnClickListener {

    private final GlobalAction action;
    final GlobalActionsActivity activity;

    GlobalActionClickListener(GlobalActionsActivity activity, GlobalAction action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        activity.onActionClicked(action, view);
    }
}
