/*
 * Forwards a tap on one row of an action list panel to ActionListPanelActivity.handleItemClick,
 * passing the row position fixed at construction along with the tapped view.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ActionListPanelClickListener implements OnClickListener {
    final ActionListPanelActivity activity;
    
    ActionListPanelClickListener(ActionListPanelActivity a, int i) {
        activity = a;
        position = i;
    }
    
    private final int position;

    @Override
    public void onClick(View v) {
        activity.handleItemClick(position, v);
    }
}
