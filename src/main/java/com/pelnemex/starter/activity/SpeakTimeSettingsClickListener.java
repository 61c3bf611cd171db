/*
 * On tap, opens the system text-to-speech settings screen by starting an intent with the
 * com.android.settings.TTS_SETTINGS action from SpeakTimeActivity.
 */
package com.pelnemex.starter.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class SpeakTimeSettingsClickListener implements OnClickListener {
    final SpeakTimeActivity activity;
    
    SpeakTimeSettingsClickListener(SpeakTimeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
    }
    
}
