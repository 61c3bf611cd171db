/*
 * Sets SpeechService.ready on any init status except ERROR. On ERROR it only logs, so speak keeps
 * returning false.
 */
package com.pelnemex.starter.support;

import android.speech.tts.TextToSpeech;
import android.util.Log;

class TtsInitListener implements TextToSpeech.OnInitListener{

	final SpeechService owner;
	
	TtsInitListener(SpeechService owner){
		this.owner = owner;
	}
	
	@Override
	public void onInit(int status) {
		if(TextToSpeech.ERROR == status){
			Log.i("TimeStarterLog", "TTS.onInit, status=ERROR");
		}else{
			owner.ready = true;
		}
	}
}
