/*
 * Turns the current battery voltage into a percentage of a min/max voltage range. The range comes
 * from a cached setting, or else from two system files, and is widened and saved whenever the
 * reading falls outside it. A separately stored target range then overrides each part that is
 * positive. Without a usable range the level approximation from the battery reading is used. A
 * global setting can cap the result at 100. minVoltage and maxVoltage are static, so every
 * instance shares and overwrites them.
 */
package com.pelnemex.starter.state;

import android.content.Intent;
import android.util.Log;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.ValueSource;

import ru.rallerel.handlers.BatteryInfo;
import ru.rallerel.handlers.events.ReadingEvent;
import ru.rallerel.handlers.events.ReadingKind;

import java.io.File;
import java.io.FileInputStream;

public class BatteryState implements ValueSource {

	private int level;
	private static int minVoltage;
	private static int maxVoltage;

	@Override
	public Object getValue() {
		return getLevel();
	}

	public BatteryState(Intent batteryChargedIntent) {

		ReadingEvent stat = BatteryInfo.readBatteryStatus(batteryChargedIntent);

		// A missing or malformed cached string leaves zeros here, which triggers the file read
		// below.
		int[] minMaxPairInt = readCachedRange();
		minVoltage = minMaxPairInt[0];
		maxVoltage = minMaxPairInt[1];
		
		if(minVoltage == 0 || maxVoltage == 0) {
			File maxVoltageFile = new File("/sys/devices/platform/battery/Charger_TopOff_Value");
			if(maxVoltageFile.exists()) {
				File minVoltageFile = new File("/sys/devices/platform/battery/Power_Off_Voltage");
				if(minVoltageFile.exists()) {
					try {
						byte[] data = new byte[32];

						FileInputStream stream = new FileInputStream(maxVoltageFile);
						int len = stream.read(data);
						stream.close();

						// Only the bytes actually read are decoded, and the text is trimmed before
						// parsing as a decimal integer.
						String str = new String(data, 0, len).trim();
						maxVoltage = Integer.parseInt(str);

						stream = new FileInputStream(minVoltageFile);
						len = stream.read(data);
						stream.close();

						str = new String(data, 0, len).trim();
						minVoltage = Integer.parseInt(str);

						cacheVoltageRange(minVoltage, maxVoltage);
					} 
					catch(Exception e) {
						Log.e("TimeStarterLog", "Battery read problem", e);
					}
				}
			}
		}

		final int currentVoltage = 
				stat.getValue(ReadingKind.Voltage);
		// Widens the range to cover this reading and saves it, so later instances start from the
		// wider range.
		if(currentVoltage < minVoltage || currentVoltage > maxVoltage) {
			if(currentVoltage < minVoltage)
				minVoltage = currentVoltage;
			if(currentVoltage > maxVoltage)
				maxVoltage = currentVoltage;
			cacheVoltageRange(minVoltage, maxVoltage);
		}
		
		// Positive parts of the stored range replace the bounds one at a time; for example, a
		// stored "0_4200" changes only the maximum.
		final int[] minMaxPair = readStoredRange();
		if(minMaxPair[0] > 0)
			minVoltage = minMaxPair[0];
		if(minMaxPair[1] > 0)
			maxVoltage = minMaxPair[1];		
		
		if(maxVoltage <= 0 || minVoltage <= 0) {
			
			level = stat.getValue(ReadingKind.LevelApproximation);
		}
		else {

			// Readings below the minimum give 0. Example: min 3400, max 4200 and voltage 3800 give
			// 400*100/800 = 50. After the stored override a reading can exceed maxVoltage and give
			// more than 100, which the setting below may cap.
			final int voltage = 
					currentVoltage < minVoltage ? minVoltage : currentVoltage;
			this.level = (voltage - minVoltage) * 100 / (maxVoltage - minVoltage);
		}
		
		if((Boolean)Application.globalState.system.settings.limitBatteryLevelTo100.readValue()) {
			if(level > 100)
				level = 100;
		}
	}

	private static void cacheVoltageRange(int min, int max) {
		Application.instance.settings.setBatteryVoltage(min + "_" + max);
	}

	public static void saveVoltageRange(int min, int max) {
		Application.instance.settings.setTargetBatteryVoltage(min + "_" + max);
	}

	public static int[] readCachedRange() {
		final int[] minMaxPairInt = new int[2];
		
		final String minMaxPair = Application.instance.settings.getBatteryVoltage();
		parseRange(minMaxPair, minMaxPairInt);
		
		return minMaxPairInt;
	}

	public static int[] readStoredRange() {
		final int[] minMaxPairInt = new int[2];
		
		final String minMaxPair = Application.instance.settings.getTargetBatteryVoltage();
		if(minMaxPair != null) {
			parseRange(minMaxPair, minMaxPairInt);
		}
		
		return minMaxPairInt;
	}
	
	/**
	 * Parses "min_max" text. A null string, a missing or leading '_' or an unparsable part leaves
	 * the remaining entries as the caller's zeros, though the minimum may already be set when only
	 * the maximum fails.
	 */
	private static void parseRange(String s, final int[] minMaxPairInt) {
		
		if(s == null)
			return;
		
		final int delim = s.indexOf('_');
		if(delim <= 0)
			return;
		
		try {
			minMaxPairInt[0] = Integer.parseInt(s.substring(0, delim));
			minMaxPairInt[1] = Integer.parseInt(s.substring(delim + 1));
		}
		catch(Exception ignored) {
		}
	}

	public Integer getLevel() {
		return level;
	}
}
