/*
 * On tap, starts the standard TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA intent, which asks the
 * system to install text-to-speech voice data, from the owning SpeakTimeActivity.
 */
package com.pelnemex.starter.activity;

import android.content.Intent;
import android.speech.tts.TextToSpeech.Engine;
import android.view.View;
import android.view.View.OnClickListener;

class SpeakTimeInstallDataClickListener implements OnClickListener {
    final SpeakTimeActivity activity;
    
    SpeakTimeInstallDataClickListener(SpeakTimeActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Engine.ACTION_INSTALL_TTS_DATA));
    }
    
}
