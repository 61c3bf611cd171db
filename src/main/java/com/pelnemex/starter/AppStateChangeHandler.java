/*
 * Ignores which key changed and checks only the system screen flag. When the screen is off, it
 * pauses the application's time listener and stops phone state listening. Otherwise it resumes and
 * restarts both.
 */
package com.pelnemex.starter;

import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class AppStateChangeHandler implements StateListener
{
	final Application application;

	AppStateChangeHandler(Application owner)
	{
		application = owner;
	}

	public void onStateChanged(StateKey key)
	{
		if(!OnOff.isOn(Application.globalState.system.screen))
		{
			application.timeListener.pause();
			application.phoneStateMonitor.stopListening();
			return;
		}

		application.timeListener.resume();
		application.phoneStateMonitor.startListening();
	}
}
