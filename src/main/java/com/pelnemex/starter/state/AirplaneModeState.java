/*
 * Reads airplane mode once, at construction, from system settings. It uses the older System table
 * before API 17 and the Global table from then on, and getValue returns the cached On or Off. A
 * missing setting is logged and leaves the default Off.
 */
package com.pelnemex.starter.state;

import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class AirplaneModeState implements ValueSource {

	private OnOff mode = OnOff.Off;

	@Override
	public Object getValue() {
		return getMode();
	}
		
	@SuppressWarnings("deprecation")
	public AirplaneModeState() {
		
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Any nonzero setting counts as on.
				if(Settings.System.getInt(Application.instance.getContentResolver(), 
						Settings.System.AIRPLANE_MODE_ON) != 0)
					mode = OnOff.On; 					
			}
			else {
				if(Settings.Global.getInt(Application.instance.getContentResolver(), 
						Settings.Global.AIRPLANE_MODE_ON) != 0)
					mode = OnOff.On; 
			}
		}
		
		catch (Settings.SettingNotFoundException e) {
			Log.e("TimeStarterLog", e.toString());			
		}
	}

	public OnOff getMode() {
		return mode;
	}
}
