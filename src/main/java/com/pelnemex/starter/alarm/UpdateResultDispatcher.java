/*
 * A Runnable that UpdateTask posts to the main thread. It closes the progress dialog, if one was
 * given, and then passes the fetched data and error to the callback. The dialog is dismissed
 * first, so the callback runs with it already closed.
 */
package com.pelnemex.starter.alarm;

import android.app.ProgressDialog;

import com.pelnemex.starter.ws.data.WeatherData;

class UpdateResultDispatcher implements Runnable {

	final UpdateTask task;
	
	private final ProgressDialog dialog;
	private final UpdateCallback callback;
	private final WeatherData data;
	private final String error;
	
	
	UpdateResultDispatcher(UpdateTask task, ProgressDialog dialog, UpdateCallback callback, WeatherData data, String error) {
		this.task = task;
		this.dialog = dialog;
		this.callback = callback;
		this.data = data;
		this.error = error;
	}

	@Override
	public void run() {
		
		if (dialog != null)
			dialog.dismiss();
		
		callback.onResult(data, error);
		
	}
	
	
}
