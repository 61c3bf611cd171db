/*
 * Groups the application's state trees (system status, activity statistics, memory, environment)
 * under one root and links info types to the states that supply them. valueSources maps each info
 * type to its source state, and valueByName maps a source state's key back to an info type. init
 * fills both tables, then notifies or initializes each substate, and finally sets the screen value
 * from the power manager.
 */
package com.pelnemex.starter.state.battery;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.WearState;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import static com.pelnemex.starter.action.InfoType.*;

/**
 * Container of different states.
 */
public class RootState extends ObservableState {
	public DeviceStatusState system = new DeviceStatusState();
	public ActivityStats timers = new ActivityStats();
	public MemoryState memory = new MemoryState();
	public DeviceStateGroup environment = new DeviceStateGroup();
	/**
	 * Maps info type to source state; several info types share one source, such as both seconds
	 * entries or all six weather entries.
	 */
	public Map valueSources = new HashMap();
	/**
	 * Maps source state key to info type, filled from valueSources at the end of putAllValues.
	 */
	public Map valueByName = new HashMap();

	public RootState() {
		super(StateKey.Group);
	}

	/**
	 * Fills the value mapper and starts substates.
	 */
	@SuppressWarnings({"deprecation"})
	public void init() {
		// putAllValues reads everything through Application.globalState rather than this, so init
		// must be called on the instance already stored there, after its substates exist.
		putAllValues();

		timers.notifyListeners();
		environment.init();

		system.processor.notifyListeners();
		system.location.init();
		system.isScreenRound.setValue(false);
		system.isWear.setFromSource(new WearState());
		system.sensors.init();
		system.settings.loadSettings();

        // Set startup screen state.
		PowerManager powerMan = (PowerManager) Application.instance
			.getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API level 20 on; older releases fall back to isScreenOn, the
        // deprecated call whose warnings the method's annotation suppresses.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            system.screen.setValue(powerMan.isInteractive() ? OnOff.On : OnOff.Off);
        } else {
            system.screen.setValue(powerMan.isScreenOn() ? OnOff.On : OnOff.Off);
        }
	}

	/**
	 * Fills state variables mapper.
	 */
	private void putAllValues() {
		// The locals only shorten paths through the global root; the local environment is the
		// connectivity group and hides the field of the same name.
		final RootState global = Application.globalState;
		final DeviceStatusState system = global.system;
		final BhrsDeviceState environment = global.environment.connectivity;

		// Seconds-since-boot reuses the seconds counter and both time error types reuse the time
		// zone data record, so one source can serve two keys.
		valueSources.put(TimeYear, system.sensors.year);
		valueSources.put(TimeMonth, system.sensors.month);
		valueSources.put(TimeDayOfMonth, system.sensors.dayOfMonth);
		valueSources.put(TimeDayOfWeek, system.sensors.dayOfWeek);
		valueSources.put(TimeHours24, system.sensors.hours24);
		valueSources.put(TimeHours12, system.sensors.hours12);
		valueSources.put(TimeMinutes, system.sensors.minutes);
		valueSources.put(TimeSeconds, system.sensors.seconds);
		valueSources.put(TimeSecondsSinceBoot, system.sensors.seconds);
		valueSources.put(TimeZoneShift, system.sensors.timeZoneShift);
		valueSources.put(TimeError, system.sensors.timeZoneData);
		valueSources.put(TimeErrorHoursPassed, system.sensors.timeZoneData);

		valueSources.put(BatteryLevel, system.settings.batteryLevel);
		valueSources.put(BatteryLevelApproximation,
			system.settings.batteryLevelApproximation);
		valueSources.put(BatteryVoltage, system.settings.batteryVoltage);
		valueSources.put(BatteryTemperature, system.settings.batteryTemperature);

		// Signal strengths come from the location group's state source, as do the roaming and
		// service states further down.
		valueSources.put(SignalStrengths, system.location.stateSource.gsmSignalStrength);

		valueSources.put(NotificationCount, global.memory.notifications);

		// The timer values come from the activity statistics' sensorHub, whose seconds value also
		// serves seconds-since-start.
		valueSources.put(TimerHours, global.timers.sensorHub.hours);
		valueSources.put(TimerMinutes, global.timers.sensorHub.minutes);
		valueSources.put(TimerSeconds, global.timers.sensorHub.seconds);
		valueSources.put(TimerSecondsSinceStart, global.timers.sensorHub.seconds);

		valueSources.put(LocationLatitude, global.environment.power.latitude);
		valueSources.put(LocationLongitude, global.environment.power.longitude);
		valueSources.put(SunriseTime, global.environment.sensors.sunriseTime);
		valueSources.put(SunsetTime, global.environment.sensors.sunsetTime);
		valueSources.put(BytesReceivedTotal, system.location.bytesReceived);
		valueSources.put(BytesSentTotal, system.location.bytesSent);
		valueSources.put(BytesReceivedSinceReset, system.location.bytesReceivedSinceReset);
		valueSources.put(BytesSentSinceReset, system.location.bytesSentSinceReset);
		valueSources.put(RedrawTime, global.timers.redrawTime);

		// Bhrs entries read from the connectivity group held in the local environment, not from
		// the environment field.
		valueSources.put(BhrsBattery, environment.bhrsBattery);
		valueSources.put(BhrsName, environment.bhrsName);
		valueSources.put(BhrsState, environment.connectionState);
		valueSources.put(BhrsSignalLevel, environment.bhrsSignalLevel);
		valueSources.put(BhrsValue, environment.bhrs.bhrsRate);
		valueSources.put(BhrsEnergyExpendedStatus,
			environment.bhrs.bhrsEnergyExpendedStatus);
		valueSources.put(BhrsEnergyExpendedValue, environment.bhrs.bhrsEnergyExpended);
		valueSources.put(BhrsRRIntervalNumber, environment.bhrs.bhrsRrIntervalNumber);
		valueSources.put(BhrsRRIntervalStatus, environment.bhrs.bhrsRrIntervalStatus);
		valueSources.put(BhrsSensorContact, environment.bhrs.bhrsContactStatus);
		valueSources.put(BhrsValueFormat, environment.bhrs.bhrsValueFormat);

		valueSources.put(StepsSinceReset, global.timers.stepsSinceReset);
		valueSources.put(StepsTotal, global.timers.stepsTotal);
		valueSources.put(StepCounterSinceReset, global.timers.stepCounterSinceReset);
		valueSources.put(StepCounterTotal, global.timers.stepCounter);
		valueSources.put(CaloriesSinceReset, global.timers.caloriesSinceReset);
		valueSources.put(CaloriesTotal, global.timers.caloriesTotal);
		valueSources.put(DistanceSinceReset, global.timers.distanceSinceReset);
		valueSources.put(DistanceTotal, global.timers.distanceTotal);
		valueSources.put(IsScreenRound, system.isScreenRound);

		// Timer mode and timer state resolve to the same mode value.
		valueSources.put(DebugInfo, system.processor.debugInfo);
		valueSources.put(TimerMode, global.timers.sensorHub.mode);
		valueSources.put(TimerState, global.timers.sensorHub.mode);

		valueSources.put(ProcessorCoreNumber, global.system.processor.processorCoreNumber);
		valueSources.put(ProcessorLoad1, system.processor.processorLoadOneSecond);
		valueSources.put(ProcessorLoad10, system.processor.processorLoadTenSecond);

		valueSources.put(ApplicationMemoryInUse, global.memory.usedMemory);
		valueSources.put(MaxApplicationMemory, global.memory.maxMemory);
		valueSources.put(DefaultApplicationMemory, global.memory.defaultMemory);

		// All weather keys share one weather state; consumers pick the field they need.
		valueSources.put(WeatherHumidity, global.environment.location.weather);
		valueSources.put(WeatherPressure, global.environment.location.weather);
		valueSources.put(WeatherTemperature, global.environment.location.weather);
		valueSources.put(WeatherWindSpeed, global.environment.location.weather);
		valueSources.put(WeatherStateName, global.environment.location.weather);
		valueSources.put(WindDirectionValue, global.environment.location.weather);

		valueSources.put(MoonPhaseName, global.environment.storage.moonName);

		valueSources.put(ScreenState, global.system.screen);
		valueSources.put(PowerState, global.system.power);
		valueSources.put(BluetoothState, global.system.location.bluetoothState);
		valueSources.put(WifiState, global.system.location.wifiState);
		valueSources.put(GpsState, global.system.location.gpsState);
		valueSources.put(MobileDataState, global.system.location.mobileDataState);
		valueSources.put(AirplaneState, global.system.location.airplaneModeState);
		valueSources.put(GsmRoamingState, global.system.location.stateSource.networkState);
		valueSources.put(GsmServiceState, global.system.location.stateSource.cellState);

		// Inverts valueSources. When several info types share one source, its key is put
		// repeatedly and the info type the loop reaches last wins; HashMap iteration order is
		// unspecified, so which one that is cannot be relied on. For example, the seconds
		// counter's key maps back to only one of TimeSeconds and TimeSecondsSinceBoot.
		for(Iterator it = valueSources.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry en = (Map.Entry) it.next();

			valueByName.put(
				((BaseState) en.getValue()).getKey(),
				en.getKey()
			);
		}
	}
}
