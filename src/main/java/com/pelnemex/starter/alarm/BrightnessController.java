/*
 * Exposes screen brightness through the VolumeControl interface. It converts between a 0 to 100
 * percent scale and the system's 0 to 255 brightness setting, and supplies a label and a level
 * icon.
 */
package com.pelnemex.starter.alarm;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import ru.rallerel.ui.UiUtils;

public class BrightnessController implements VolumeControl {

	@Override
	public String getLabel() {
		return Application.instance.getResources().getString(R.string.BrightnessLevel);
	}

	@Override
	public void setVolume(int percent, boolean showUi) {
		// From API 23, writing system settings needs user permission. Without it the user gets a
		// toast and the settings screen, and nothing is written.
		if (Build.VERSION.SDK_INT >= 23) {
			if (!Settings.System.canWrite(Application.instance)) {
				UiUtils.showToastResource(R.string.noPermission, Application.instance);
				Application.instance.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return;
			}
		}
		// Percent is scaled to the 0 to 255 range and truncated, so 50 percent gives 127.
		Settings.System.putInt(Application.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (percent * 2.55f));
	}
	
	@Override
	public int getVolumePercent() {
		int brightness = 0;
		try {
			brightness = Settings.System.getInt(Application.instance.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		// A missing setting reads as 0, and 128 gives 50 percent.
		return (int) (brightness / 2.55);
	}

	@Override
	public int getLevel() {
		return getIconForPercent(getVolumePercent());
	}

	
	/**
	 * Uses ten-point bands. Below 5 gives brightness, 50 gives bright05, and 95 or more gives
	 * bright10.
	 */
	public int getIconForPercent(int percent) {
		return percent < 5  ? R.drawable.brightness : percent < 15 ? R.drawable.bright01 : percent < 25 ? R.drawable.bright02 :
		  	     percent < 35 ? R.drawable.bright03 : percent < 45 ? R.drawable.bright04 : percent < 55 ? R.drawable.bright05 :
		  	     percent < 65 ? R.drawable.bright06 : percent < 75 ? R.drawable.bright07 : percent < 85 ? R.drawable.bright08 :
		  	     percent < 95 ? R.drawable.bright09 : R.drawable.bright10;
	}  
	  
	  
}
