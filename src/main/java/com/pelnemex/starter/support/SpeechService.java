/*
 * Wraps a TextToSpeech engine created in the constructor. speak says nothing and returns false
 * until TtsInitListener reports a successful initialisation.
 */
package com.pelnemex.starter.support;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

@SuppressWarnings("deprecation")
public class SpeechService {
	
	private TextToSpeech    tts;
	boolean                 ready;

	
	public SpeechService(Context context){
		this.tts = new TextToSpeech(context, new TtsInitListener(this));
	}
	

	public void setSpeechRate(float rate){
		tts.setSpeechRate(rate);
	}
	
	public boolean speak(String text){
		if(this.ready){
			// From Lollipop each call flushes queued speech; older versions append to the queue.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
			}else{
				tts.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
			return true;
		}else{
			return false;
		}
	}
}
