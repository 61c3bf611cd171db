/*
 * Decides on each call whether the app runs on a watch. It checks, in order, a forced setting, a
 * cached global flag, the API level, whether the wearable support class loads, the model name, and
 * finally the watch UI mode. The first check that matches decides the answer.
 */
package com.pelnemex.starter.state;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ValueSource;

public class WearState implements ValueSource {

	@Override
	public Object getValue() {
		return isWearDevice();
	}

	public Boolean isWearDevice() {
		
		if(Application.instance.settings.isEnforceWear())
			return true;
		
		final Boolean d = (Boolean)Application.globalState.system.isWear.readValue();
		if(d != null && d)
			return true;

		// Below API 20 the answer is false, and no later check runs.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
			return false;

		try {
			Class.forName("android.support.wearable.activity.WearableActivity");
			return true;
		}
		catch (ClassNotFoundException e2) {
			Log.i("TimeStarterLog", "Wear not supported - " + e2.getMessage());

			int uiMode = Application.instance.getResources().getConfiguration().uiMode;
			Log.i("TimeStarterLog", "uiMode=" + uiMode);
			
			if(Build.MODEL != null) {
				// A model name containing both "sdk" and "_aw_" counts as a watch, as does one
				// containing the fixed lowercase substring below.
				if(Build.MODEL.indexOf("sdk") > -1 && Build.MODEL.indexOf("_aw_") > -1)
					return true;
				
				if(Build.MODEL.toLowerCase().indexOf("amazfit") > -1)
					return true;
			}
			
			// Compares the UI mode type bits against the watch type.
			return (uiMode & Configuration.UI_MODE_TYPE_WATCH) == Configuration.UI_MODE_TYPE_WATCH;
		}
	}
}
