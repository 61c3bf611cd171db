/*
 * The callback for background fetches, which routes each result to WeatherUpdater.deliverResult so
 * it is stored or the update is rescheduled.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.ws.data.WeatherData;

class UpdateResultForwarder implements UpdateCallback {

	final WeatherUpdater owner;
	
	UpdateResultForwarder(WeatherUpdater owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(WeatherData result, String error) {
		owner.deliverResult(result, error);
	}
	
	
}
