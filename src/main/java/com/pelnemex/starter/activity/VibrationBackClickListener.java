/*
 * Calls VibrationActivity.showAndAddRow on every tap; the tapped view is not used.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.view.View.OnClickListener;

class VibrationBackClickListener implements OnClickListener {
    final VibrationActivity activity;
    
    VibrationBackClickListener(VibrationActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.showAndAddRow();
    }
}
