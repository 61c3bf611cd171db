/*
 * Lists the information items, each holding resource ids for its icon, name, unit and value icon
 * plus four flags. Constants come in groups: a header built with the eight-argument constructor
 * and header true, followed by its value entries, whose valueIconRes repeats the header's icon.
 * TextTemplate stores these constants by name() and reads them back with valueOf, so renaming one
 * makes older template strings fail to parse.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum InfoType {
    /**
     * Group header pattern, shared by Battery, Timer, GeoService, HeartRate, Steps,
     * BytesSentReceived, DeviceState and SystemInfo: header true, unitRes and valueIconRes 0, and
     * hidden, graphable and loggable all false.
     */
    Time(R.drawable.clock, R.string.time, 0, 0, false,false,false,true),
    /**
     * Value entries use the seven-argument form, so header defaults to false; valueIconRes is the
     * clock icon of the Time header.
     */
    TimeYear(R.drawable.clock, R.string.year, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeMonth(R.drawable.clock, R.string.month, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeDayOfMonth(R.drawable.clock, R.string.dayOfMonth, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeDayOfWeek(R.drawable.clock, R.string.dayOfWeek, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeHours24(R.drawable.clock, R.string.hour24, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeHours12(R.drawable.clock, R.string.hour12, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeMinutes(R.drawable.clock, R.string.minutesWord, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeSeconds(R.drawable.clock, R.string.secondsWord, R.string.measureInteger, R.drawable.clock, false,true,true),
    TimeSecondsSinceBoot(R.drawable.clock, R.string.timeSecondsSinceBoot, R.string.measureInteger, R.drawable.clock, false,true,true),
    /**
     * Its own icon differs from the rest of the group, but valueIconRes still points at the clock
     * icon of the group header.
     */
    TimeZoneShift(R.drawable.time_zones, R.string.timeZoneShift, R.string.measureInteger, R.drawable.clock, false,true,true),
    /**
     * TimeError and TimeErrorHoursPassed are graphable but, unlike the rest of the time group,
     * pass loggable false.
     */
    TimeError(R.drawable.clock, R.string.timeError, R.string.measureInteger, R.drawable.clock, false,true,false),
    /**
     * Uses measureFloat as its unit, where the other time values use measureInteger.
     */
    TimeErrorHoursPassed(R.drawable.clock, R.string.timeErrorAge, R.string.measureFloat, R.drawable.clock, false,true,false),

    /**
     * Header for the battery values below, which repeat its battery icon as valueIconRes.
     */
    Battery(R.drawable.battery, R.string.battery, 0, 0, false,false,false, true),
    BatteryLevel(R.drawable.battery, R.string.batteryLevel, R.string.measureInteger, R.drawable.battery, false,true,true),
    BatteryLevelApproximation(R.drawable.battery, R.string.batteryLevelApproximation, R.string.measureInteger, R.drawable.battery, false,true,true),
    /**
     * BatteryVoltage and BatteryTemperature use measureFloat; the two level entries use
     * measureInteger.
     */
    BatteryVoltage(R.drawable.battery, R.string.batteryVoltage, R.string.measureFloat, R.drawable.battery, false,true,true),
    BatteryTemperature(R.drawable.battery, R.string.batteryTemperature, R.string.measureFloat, R.drawable.battery, false,true,true),

    /**
     * Header for the timer values; each one's valueIconRes is the timer icon.
     */
    Timer(R.drawable.timer, R.string.timer, 0, 0, false,false,false, true),
    TimerHours(R.drawable.timer, R.string.timerHours, R.string.measureInteger, R.drawable.timer, false,true,true),
    TimerMinutes(R.drawable.timer, R.string.timerMinutes, R.string.measureInteger, R.drawable.timer, false,true,true),
    TimerSeconds(R.drawable.timer, R.string.timerSeconds, R.string.measureInteger, R.drawable.timer, false,true,true),
    TimerSecondsSinceStart(R.drawable.timer, R.string.timerSecondsSinceStart, R.string.measureInteger, R.drawable.timer, false,true,true),
    /**
     * Its own icon is the info icon, yet valueIconRes is the timer icon, which ties it to this
     * group.
     */
    TimerConditionalIntervalNumber(R.drawable.info, R.string.timerIntervalsSinceStart, R.string.measureInteger, R.drawable.timer, false,true,true),
    /**
     * TimerState uses the boolean unit and TimerMode the string unit; the other timer values are
     * integers.
     */
    TimerState(R.drawable.timer, R.string.timerState, R.string.measureBoolean, R.drawable.timer, false,true,true),
    TimerMode(R.drawable.timer, R.string.timerMode, R.string.measureString, R.drawable.timer, false,true,true),

    /**
     * Its earth icon, not the gps, sun, moon or weather icons of the entries below, is what every
     * entry in this group repeats as valueIconRes.
     */
    GeoService(R.drawable.earth, R.string.geoServices, 0, 0, false,false,false, true),
    /**
     * LocationLatitude and LocationLongitude are graphable but not loggable.
     */
    LocationLatitude(R.drawable.gps, R.string.latitude, R.string.measureFloat, R.drawable.earth, false,true,false),
    LocationLongitude(R.drawable.gps, R.string.longitude, R.string.measureFloat, R.drawable.earth, false,true,false),
    SunriseTime(R.drawable.sunrise, R.string.sunriseTime, R.string.measureInteger, R.drawable.earth, false,true,true),
    SunsetTime(R.drawable.sunset, R.string.sunsetTime, R.string.measureInteger, R.drawable.earth, false,true,true),
    MoonPhaseName(R.drawable.phase025r, R.string.moonPhaseName, R.string.measureString, R.drawable.earth, false,true,true),
    /**
     * Has unitRes 0, like the other icon entries. hidden is true only here and on
     * WindDirectionIcon, and unlike that entry this one stays graphable.
     */
    MoonPhaseIcon(R.drawable.phase025r, R.string.moonPhaseIcon, 0, R.drawable.earth, true,true,true),
    /**
     * Both weather state entries take their name from the weather_condition resources. This one
     * carries the string unit.
     */
    WeatherStateName(R.drawable.weather, R.string.weather_condition_name, R.string.measureString, R.drawable.earth, false,true,true),
    /**
     * Also has unitRes 0, but hidden is false; it is not graphable yet remains loggable.
     */
    WeatherStateIcon(R.drawable.weather, R.string.weather_condition_icon, 0, R.drawable.earth, false,false,true),
    WeatherTemperature(R.drawable.weather, R.string.weather_temperature, R.string.measureFloat, R.drawable.earth, false,true,true),
    WeatherHumidity(R.drawable.weather, R.string.weather_humidity, R.string.measureInteger, R.drawable.earth, false,true,true),
    WeatherPressure(R.drawable.weather, R.string.weather_pressure, R.string.measureFloat, R.drawable.earth, false,true,true),
    WeatherWindSpeed(R.drawable.weather, R.string.weather_windSpeed, R.string.measureFloat, R.drawable.earth, false,true,true),
    /**
     * Carries the integer unit for wind direction, while WindDirectionIcon below carries unit 0.
     */
    WindDirectionValue(R.drawable.wind000, R.string.weather_windDirectionValue, R.string.measureInteger, R.drawable.earth, false,true,true),
    /**
     * Hidden and loggable but not graphable, the only entry with that combination.
     */
    WindDirectionIcon(R.drawable.wind000, R.string.weather_windDirectionIcon, 0, R.drawable.earth, true,false,true),

    /**
     * Header of the heart-rate group; its heart_red icon is the valueIconRes of every Bhrs entry.
     */
    HeartRate(R.drawable.heart_red, R.string.hrs, 0, 0, false,false,false, true),
    /**
     * Bhrs entries each have their own icon but share the header icon as valueIconRes; most carry
     * string or integer units.
     */
    BhrsName(R.drawable.heart_red, R.string.hrs_sensor_name, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsState(R.drawable.half_a_heart, R.string.hrs_sensor_state, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsValue(R.drawable.heart_rate, R.string.hrs_sensor_value, R.string.measureInteger, R.drawable.heart_red, false,true,true),
    BhrsValueFormat(R.drawable.heart_format, R.string.hrs_measurement_format, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsSensorContact(R.drawable.heart_contact, R.string.hrs_measurement_contact, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsEnergyExpendedStatus(R.drawable.heart_energy_status, R.string.hrs_measurement_energy_expended_status, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsEnergyExpendedValue(R.drawable.heart_energy, R.string.hrs_measurement_energy_expended_value, R.string.measureInteger, R.drawable.heart_red, false,true,true),
    BhrsRRIntervalStatus(R.drawable.heart_rr_status, R.string.hrs_measurement_rr_interval_status, R.string.measureString, R.drawable.heart_red, false,true,true),
    BhrsRRIntervalNumber(R.drawable.heart_rr, R.string.hrs_measurement_rr_interval_number, R.string.measureInteger, R.drawable.heart_red, false,true,true),
    BhrsBattery(R.drawable.heart_battery, R.string.hrs_sensor_battery, R.string.measureInteger, R.drawable.heart_red, false,true,true),
    BhrsSignalLevel(R.drawable.heart_signal, R.string.hrs_sensor_signal_level, R.string.measureInteger, R.drawable.heart_red, false,true,true),

    /**
     * Header icon is activity, while its values show steps, energy or distance icons and repeat
     * activity as valueIconRes.
     */
    Steps(R.drawable.activity, R.string.activity, 0, 0, false,false,false, true),
    /**
     * Total and SinceReset variants alternate for steps, step counter, calories and distance; all
     * are integers, graphable and loggable.
     */
    StepsTotal(R.drawable.steps, R.string.steps, R.string.measureInteger, R.drawable.activity, false,true,true),
    StepsSinceReset(R.drawable.steps, R.string.stepsSinceReset, R.string.measureInteger, R.drawable.activity, false,true,true),
    StepCounterTotal(R.drawable.steps, R.string.stepCounter, R.string.measureInteger, R.drawable.activity, false,true,true),
    StepCounterSinceReset(R.drawable.steps, R.string.stepCounterSinceReset, R.string.measureInteger, R.drawable.activity, false,true,true),
    CaloriesTotal(R.drawable.energy, R.string.calories, R.string.measureInteger, R.drawable.activity, false,true,true),
    CaloriesSinceReset(R.drawable.energy, R.string.caloriesSinceReset, R.string.measureInteger, R.drawable.activity, false,true,true),
    DistanceTotal(R.drawable.distance, R.string.distance, R.string.measureInteger, R.drawable.activity, false,true,true),
    DistanceSinceReset(R.drawable.distance, R.string.distanceSinceReset, R.string.measureInteger, R.drawable.activity, false,true,true),

    /**
     * Header of the data-traffic group, whose entries all reuse its mobile_data icon for both
     * iconRes and valueIconRes.
     */
    BytesSentReceived(R.drawable.mobile_data, R.string.bytesSentReceved, 0, 0, false,false,false, true),
    BytesReceivedTotal(R.drawable.mobile_data, R.string.byteReceivedTotal, R.string.measureInteger, R.drawable.mobile_data, false,true,true),
    BytesSentTotal(R.drawable.mobile_data, R.string.byteSentTotal, R.string.measureInteger, R.drawable.mobile_data, false,true,true),
    /**
     * The SinceReset entries use the byteReceived24 and byteSent24 name resources.
     */
    BytesReceivedSinceReset(R.drawable.mobile_data, R.string.byteReceived24, R.string.measureInteger, R.drawable.mobile_data, false,true,true),
    BytesSentSinceReset(R.drawable.mobile_data, R.string.byteSent24, R.string.measureInteger, R.drawable.mobile_data, false,true,true),

    /**
     * Passes header false explicitly and valueIconRes 0, so no group header icon is repeated here.
     */
    NotificationCount(R.drawable.notification, R.string.notificationCount, R.string.measureInteger, 0, false,true,true, false),
    /**
     * Has a string unit, but valueIconRes is 0 and all four flags are false.
     */
    Text(R.drawable.size_bigger, R.string.text, R.string.measureString, 0, false,false,false,false),

    /**
     * Header of the device-state group; its watch icon is the valueIconRes of the entries below.
     */
    DeviceState(R.drawable.watch, R.string.deviceState, 0, 0, false,false,false,true),
    /**
     * Most device-state entries use the boolean unit. GsmServiceState uses a string unit and
     * SignalStrengths an integer unit.
     */
    BootCompleted(R.drawable.watch, R.string.bootCompleted, R.string.measureBoolean, R.drawable.watch, false,true,true),
    ScreenState(R.drawable.screen_state, R.string.screenState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    PowerState(R.drawable.power_state, R.string.powerState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    BluetoothState(R.drawable.bluetooth, R.string.bluetoothState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    WifiState(R.drawable.wifi_switch, R.string.wifiState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    GpsState(R.drawable.gps, R.string.gpsState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    MobileDataState(R.drawable.mobile_data, R.string.mobileDataState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    AirplaneState(R.drawable.flight_mode, R.string.airplaneState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    GsmRoamingState(R.drawable.gsm, R.string.gsmRoamingState, R.string.measureBoolean, R.drawable.watch, false,true,true),
    /**
     * The only string-valued entry among the device states.
     */
    GsmServiceState(R.drawable.gsm, R.string.gsmServiceState, R.string.measureString, R.drawable.watch, false,true,true),
    /**
     * Passes header false explicitly; it has a unit and a value icon, so it is a selectable value
     * of the device-state group.
     */
    SignalStrengths(R.drawable.gsm, R.string.signalStrength, R.string.measureInteger, R.drawable.watch, false,true,true, false),

    /**
     * Header of the system group; its info icon is repeated as valueIconRes below.
     */
    SystemInfo(R.drawable.info, R.string.systemInfo, 0, 0, false,false,false, true),
    /**
     * ProcessorCoreNumber, MaxApplicationMemory, DefaultApplicationMemory and IsScreenRound are
     * graphable but not loggable. The load, memory-use and redraw entries are both graphable and
     * loggable.
     */
    ProcessorCoreNumber(R.drawable.processor, R.string.processorCoreNumber, R.string.measureInteger, R.drawable.info, false,true,false),
    ProcessorLoad1(R.drawable.processor, R.string.processorLoad1, R.string.measureInteger, R.drawable.info, false,true,true),
    ProcessorLoad10(R.drawable.processor, R.string.processorLoad10, R.string.measureInteger, R.drawable.info, false,true,true),
    MaxApplicationMemory(R.drawable.processor, R.string.maxApplicationMemory, R.string.measureInteger, R.drawable.info, false,true,false),
    DefaultApplicationMemory(R.drawable.processor, R.string.defaultApplicationMemory, R.string.measureInteger, R.drawable.info, false,true,false),
    ApplicationMemoryInUse(R.drawable.processor, R.string.memoryUsage, R.string.measureInteger, R.drawable.info, false,true,true),
    IsScreenRound(R.drawable.square_or_round, R.string.screenShape, R.string.measureBoolean, R.drawable.info, false,true,false),
    /**
     * The only system entry whose own icon equals its valueIconRes, the info icon.
     */
    RedrawTime(R.drawable.info, R.string.redrawTime, R.string.measureInteger, R.drawable.info, false,true,true),

    /**
     * Not a header, yet its valueIconRes is the info icon; unitRes is 0 and all flags are false.
     */
    DebugInfo(R.drawable.info, R.string.debugInfo, 0, R.drawable.info, false,false,false, false),
    /**
     * The semicolon on its own line ends the constant list, so a new constant can be added above
     * it without touching the previous line's terminator.
     */
    ;

    /**
     * Shorthand for value entries: forwards every argument to the full constructor with header
     * false.
     */
    InfoType(int iconRes, int nameRes, int unitRes, int valueIconRes, boolean hidden, boolean graphable, boolean loggable) {
        this(iconRes, nameRes, unitRes, valueIconRes, hidden, graphable, loggable, false);
    }

    /**
     * Stores each argument in the final field of the same name with no checks, so 0 resource ids
     * are kept exactly as given.
     */
    InfoType(int iconRes, int nameRes, int unitRes, int valueIconRes, boolean hidden, boolean graphable, boolean loggable, boolean header) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.unitRes = unitRes;
        this.valueIconRes = valueIconRes;
        this.header = header;
        this.hidden = hidden;
        this.graphable = graphable;
        this.loggable = loggable;
    }

    /**
     * All fields are public and final, set once per constant in the constructor and read directly
     * by callers.
     */
    public final int iconRes;
    public final int nameRes;
    public final int unitRes;
    public final int valueIconRes;
    /**
     * True only for the group header constants listed above.
     */
    public final boolean header;
    /**
     * True only for MoonPhaseIcon and WindDirectionIcon.
     */
    public final boolean hidden;
    /**
     * False for headers, Text, DebugInfo, WeatherStateIcon and WindDirectionIcon.
     */
    public final boolean graphable;
    /**
     * False for headers, Text, DebugInfo, the time-error entries, location and the fixed system
     * values.
     */
    public final boolean loggable;

}
