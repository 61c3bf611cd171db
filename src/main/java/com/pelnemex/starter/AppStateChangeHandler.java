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
		// With the screen off, updates and monitoring are stopped; with it on, both resume.
		if(!OnOff.isOn(Application.globalState.screenState.value))
		{
			application.updater.pause();
			application.monitor.stop();
			return;
		}

		application.updater.resume();
		application.monitor.start();
	}
}
