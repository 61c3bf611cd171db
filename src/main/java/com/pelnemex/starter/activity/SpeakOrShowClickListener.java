/*
 * On tap, starts SpeakOrShowPartsActivity with the shared static SpeakOrShowActivity.settings, the
 * code 1 and the owning activity.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SpeakOrShowClickListener implements OnClickListener
{
    final SpeakOrShowActivity activity;
    
    SpeakOrShowClickListener(SpeakOrShowActivity a) {
        activity = a;
    }
    @Override
    public void onClick(View v) {
        SpeakOrShowPartsActivity.start(SpeakOrShowActivity.settings, 1, activity);
    }
}
