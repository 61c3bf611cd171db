/*
 * Animates one gesture option's view and reports that option's index to
 * TouchGestureSelectionActivity.onItemSelected.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class TouchGestureClickListener implements OnClickListener {
    final TouchGestureSelectionActivity activity;
    
    TouchGestureClickListener(TouchGestureSelectionActivity a, final int index) {
        activity = a;
        this.index = index;
    }
    
    private final int index;

    @Override
    public void onClick(View v) {
        // The index counts from 1 against views: index 1 animates views[0], and index 0 would
        // throw ArrayIndexOutOfBoundsException.
        TouchGestureSelectionActivity.animateTouchResponse(activity.views[index - 1]);
        activity.onItemSelected(index);
    }
}
