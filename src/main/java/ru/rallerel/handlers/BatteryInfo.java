package ru.rallerel.handlers;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ru.rallerel.handlers.events.EventType;
import ru.rallerel.handlers.events.ReadingEvent;
import ru.rallerel.handlers.events.ReadingKind;

public class BatteryInfo {
	/**
	 * Collects battery readings from the given intent and from the files
	 * in /sys/class/power_supply/battery/ into a <code>ReadingEvent</code>.
	 * Without an intent, level, temperature and voltage are taken from the sys files.
	 * 
	 * @return event holding the collected readings
	 */
	public static ReadingEvent readBatteryStatus(Intent batteryIntent){
		ReadingEvent event = new ReadingEvent(System.currentTimeMillis(), EventType.BatteryChanged);
		int value;
		File batteryDir = new File("/sys/class/power_supply/battery/");
		// Level, voltage and temperature come only from the intent; every other kind is read from
		// a sysfs file named after the enum constant.
		for(ReadingKind kind: ReadingKind.values()){
			switch(kind){
				case Level: 
				case Voltage:
				case Temperature:
					if(batteryIntent != null)
						event.setValue(batteryIntent.getIntExtra(kind.name().toLowerCase(), 0), kind);
					break;
				default: 
					value = readSysfsValue(kind, batteryDir);
					event.setValue(value, kind);
					break;
			}
		}
		// Without an intent, level comes from capacity and the first nonzero reading in each
		// fallback list fills temperature and voltage.
		if(batteryIntent == null){
			event.setValue(event.getValue(ReadingKind.capacity), ReadingKind.Level);
			int tempTmp = 0;
			tempTmp = event.getValue(ReadingKind.TemperatureR);
			if(tempTmp == 0)
				tempTmp = event.getValue(ReadingKind.batt_temp);
			if(tempTmp == 0)
				tempTmp = event.getValue(ReadingKind.temp);
			event.setValue(tempTmp, ReadingKind.Temperature);
			tempTmp = event.getValue(ReadingKind.ISenseVoltage);
			if(tempTmp == 0)
				tempTmp = event.getValue(ReadingKind.BatterySenseVoltage);
			if(tempTmp == 0)
				tempTmp = event.getValue(ReadingKind.InstatVolt);
			if(tempTmp == 0)
				tempTmp = event.getValue(ReadingKind.voltage_now);
			event.setValue(tempTmp, ReadingKind.Voltage);
		}
		// level approximation via voltage !!!
		int voltage = event.getValue(ReadingKind.Voltage);
		int voltageLevel;
		// Voltage is mapped linearly from 3640 mV (5%) to 4200 mV (100%); 3920 mV gives (280 * 95
		// / 560) + 5, which is 52.
		if(voltage >= 4200){
			voltageLevel = 100;
		}else if(voltage < 3640){
			voltageLevel = 5;
		}else{
			voltageLevel = (int)((voltage - 3640) * 95.0f / 560.0f + 5.0f);
		}
		event.setValue(voltageLevel, ReadingKind.LevelApproximation);
		return event;
	}

	/**
	 * Parses values available in sys file
	 */
	private static int readSysfsValue(ReadingKind kind, File batteryDir){
		FileInputStream cacheReader = null;
		int value = 0;
		try{
			File sysFile = new File(batteryDir, kind.name());
			byte[] buffer = new byte[32];
			cacheReader = new FileInputStream(sysFile);
			int readBytes = cacheReader.read(buffer);
			String valueText = null;
			if(readBytes >= 0){
				valueText = new String(buffer, 0, readBytes).trim();
			}
			// A null text when nothing was read makes parseInt throw NumberFormatException, which
			// yields 0.
			value = Integer.parseInt(valueText);
		}catch(NumberFormatException e2){
			// no value given
		}catch(IOException e2){
			// reading problem
		}finally{
			if(cacheReader != null){
				try{
					cacheReader.close();
				}catch(Exception e){
					Log.i(ReadingEvent.class.getSimpleName(), "Problem closing stream - " + e);
				}
			}
		}
		return value;
	}

	
	/**
	 * Checks whether device is connected to power
	 * 
	 * @param batteryIntent is received intent
	 * @return true if device is connected to power
	 */
	public static boolean isPlugged(Intent batteryIntent){
		// Any nonzero "plugged" extra counts as connected; batteryIntent must not be null.
		return 0 != batteryIntent.getIntExtra("plugged", 0);
	}

}
