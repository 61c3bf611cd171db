/*
 * Handles a tap on one target option. It animates that option's view, reports the option's index
 * to the static callback if one is set, and then closes the activity.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class TargetSelectionClickListener implements OnClickListener {
    final TargetSelectionActivity activity;
    
    TargetSelectionClickListener(TargetSelectionActivity a, LinearLayout l, int i) {
        activity = a;
        layout = l;
        index = i;
    }
    
    private final LinearLayout layout;
    
    private final int index;
    
    @Override
    public void onClick(View v) {
        // The option's view is looked up by id index + 1, so index 0 is found by id 1.
        int childIndex = index + 1;
        View child = layout.findViewById(childIndex);
        TargetSelectionActivity.animateTouchResponse(child);
        if (TargetSelectionActivity.callback != null) 
            TargetSelectionActivity.callback.onSelected(index);
        // The activity finishes even when no callback is registered.
        activity.finish();
    }
}
