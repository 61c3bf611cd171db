/*
 * Runs one weather fetch on a background thread. The result is posted to the main thread via
 * UpdateResultDispatcher, or the dialog is only dismissed when there is no callback. The owner's
 * finish time is recorded afterwards.
 */
package com.pelnemex.starter.alarm;

import android.app.ProgressDialog;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.ws.data.WeatherData;

import java.io.IOException;

import org.apache.xmlrpc.XmlRpcException;

class UpdateTask implements Runnable {

	final WeatherUpdater owner;
	private final ProgressDialog dialog;
	private final UpdateCallback callback;

	
	UpdateTask(WeatherUpdater owner, ProgressDialog dialog, UpdateCallback callback) {
		this.owner = owner;
		this.dialog = dialog;
		this.callback = callback;
	}
	
	@Override
	public void run() {

		WeatherData wd = null;
		String error = null;
		
		// Makes up to three attempts. Connection, transport and I/O failures allow a retry, while
		// missing data or any other exception ends the loop at once. Two connection failures
		// followed by success leave data with error cleared.
		for (int i = 0; i < 3; i++) {
		  try {
			wd = UpdateClient.fetchWeatherData();
			error = null;
			break;
		  } catch (NoConnectionException e) {
			  error = ThemedActivity.getStringResource(R.string.update_no_connection);
		  } catch (NoDataException e) {
			  error = ThemedActivity.getStringResource(R.string.update_no_data);
			  break;
		  } catch (XmlRpcException e) {
			  error = owner.logError("Transport problem", e);
		  } catch (IOException e) {
			  error = owner.logError("Network problem", e);
		  } catch (Exception e) {
			  error = owner.logError("Unexpected problem", e);
			  break;
		  }

		  // With a dialog shown, only one attempt is made, so a waiting user is not kept waiting
		  // through retries.
		  if (error == null || dialog != null)
			  break;

		  // pause before the next attempt
		  synchronized (error) {
		  	// Waits up to 3 seconds before the next attempt.
		  	try { error.wait(3 * 1000); } catch (InterruptedException e) {}
		  }
		}
		  	
		if (callback != null)
			Application.instance.runOnMainThread(new UpdateResultDispatcher(this, dialog, callback, wd, error));
		else {
			if (dialog != null)
				dialog.dismiss();
		}
		
		// Set after every run, whether it succeeded or failed. WeatherUpdater measures the
		// screen-on interval from it.
		owner.lastUpdate = System.currentTimeMillis();
	}
	
	
	
}
