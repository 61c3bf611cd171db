/*
 * Forwards a tap on a parts-list view to SpeakOrShowPartsActivity.onItemClicked, the same call
 * SpeakOrShowPartsClickListener makes.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SpeakOrShowPartsTapListener implements OnClickListener {
    final SpeakOrShowPartsActivity activity;
    
    SpeakOrShowPartsTapListener(SpeakOrShowPartsActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.onItemClicked(v);
    }
}
