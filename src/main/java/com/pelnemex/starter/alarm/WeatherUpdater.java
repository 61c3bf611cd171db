/*
 * Keeps weather data current through three triggers. A repeating alarm fires at the configured
 * interval, a fetch runs when the screen turns on after that interval has passed, and results are
 * stored in global state. start registers the interval and screen listeners and arms the first
 * alarm. The alarm arrives through onAction, which re-arms it and fetches unless screen-on-only
 * updating is set. Background results reach deliverResult through UpdateResultForwarder.
 */
package com.pelnemex.starter.alarm;

import android.app.ProgressDialog;
import android.util.Log;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.activity.UpdateInterval;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;
import com.pelnemex.starter.support.ActionListener;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

public class WeatherUpdater implements ActionListener, StateListener {

	/**
	 * Holds the time in milliseconds of the last finished fetch attempt, written by UpdateTask. It
	 * is zero until then, so the first screen-on fetches whenever an interval is set.
	 */
	long lastUpdate;

	@Override
	public void onAction(Enum action) {
		onUpdateEvent((AlarmType) action);
	}

	
	public WeatherUpdater() {
	}

	
	public void start() {
		Application.globalState.environment.location.weatherUpdateInterval.addListener(new UpdaterStateListener(this));
		scheduleUpdates();
		Application.globalState.system.screen.addListener(this);
	}
	

	
	@Override
	public void onStateChanged(StateKey part) {
		if (part == StateKey.Screen) {
			int updateInt = (Integer) Application.globalState.environment.location.weatherUpdateInterval.getValue();
			// An interval of zero or less disables fetching on screen-on.
			if (updateInt > 0) {
				if (OnOff.isOn(Application.globalState.system.screen)) {
					long now = System.currentTimeMillis();
					if (now - lastUpdate >= updateInt)
						fetchSilently();
				}
			}
		}
	}
	
	
	
	public void onUpdateEvent(AlarmType type) {
		
		// schedule next updates unconditionally
		scheduleUpdates();
			
		
		// The alarm is re-armed even when updates run on screen-on only; only the fetch is skipped.
		if (!(Boolean) Application.globalState.environment.location.weatherUpdateIfScreenOn.getValue())
			fetchSilently();
		
	}
	
	
	
	private void fetchSilently() {
		fetch(null, new UpdateResultForwarder(this));
	}

	
	final void scheduleUpdates() {
		
		// An interval of zero or less schedules nothing.
		int updateInt = (Integer) Application.globalState.environment.location.weatherUpdateInterval.getValue();
			
		if (updateInt > 0)
			Application.instance.alarmScheduler.schedule(
					AlarmType.WeatherUpdate, updateInt, this);
	}

	

	
	
	public void fetch(ProgressDialog dialog, UpdateCallback callback) {
		UpdateTask updater = new UpdateTask(this, dialog, callback);
		Application.instance.runInBackground(updater);
	}
	

	String logError(String message, Exception e) {
		Log.e("TimeStarterLog", message, e);
		return e.toString();
	}
	
	

	void deliverResult(WeatherData data, String error) {
			
		// On failure, the retry alarm uses the largest positive UpdateInterval value; for example,
		// intervals of 0, 1h and 3h give 3h.
		if (data == null) { // Error
			
			UpdateInterval[] values = UpdateInterval.values();
			int maxDelay = 0;
			for (int i = 0; i < values.length; i++) {
				if (maxDelay == 0 || values[i].intervalMillis > 0 && maxDelay < values[i].intervalMillis)
					maxDelay = values[i].intervalMillis;
			}
			
	  		Application.instance.alarmScheduler.schedule(
	  			AlarmType.WeatherUpdate, maxDelay, this);
			return;			
		}
		  

	  		
		  	WeatherForecast wf = new WeatherForecast(); 
		  	wf.data = data;
	  		wf.updatedAt = System.currentTimeMillis();
	  		// The forecast expires at the time of the first item. With no items, expiresAt keeps
	  		// its default.
	  		if (data.items.size() > 0)
	  			wf.expiresAt = ((WeatherItem) data.items.get(0)).timeUtc;
	  		
	  		Application.globalState.environment.location.weather.setValue(wf);
		  	
	}

	
	
}
