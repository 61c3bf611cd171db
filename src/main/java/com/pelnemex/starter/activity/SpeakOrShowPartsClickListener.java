/*
 * Hands each tapped view to SpeakOrShowPartsActivity.onItemClicked, leaving it to that method to
 * work out which item was tapped.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SpeakOrShowPartsClickListener implements OnClickListener {
    final SpeakOrShowPartsActivity activity;
    
    SpeakOrShowPartsClickListener(SpeakOrShowPartsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onItemClicked(v);
    }
}
