package com.pelnemex.starter.alarm;

import com.pelnemex.starter.ws.data.WD;

/**
 * data is null when the fetch failed; error then holds the message.
 */
public interface UpdateCallback {
	
	public void onResult(WD data, String error);
	
}
