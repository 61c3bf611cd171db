package com.pelnemex.starter;

/**
 * Contains various useful constants.
 */
public final class Constants
{
    /**
     * Do not allow instantiation.
     */
    private Constants()
    {
        // nothing
    }

    /**
     * Name of the preferences containing persistent settings.
     */
    public static final String SETTINGS_PREFERENCES = "persistentSettingsPreferences";

    /**
     * Indicator directory.
     */
    public static final String INDICATOR_DIRECTORY = "indicatorDirectory";

    /**
     * Current indicator.
     */
    public static final String CURRENT_INDICATOR = "currentIndicator";

    /**
     * Current theme id.
     */
    public static final String THEME_ID = "themeId";

    /**
     * Value indicating whether indicator help is disabled.
     */
    public static final String HIDE_INDICATOR_SELECTION_HELP = "hideIndicatorSelectionHelp";

    /**
     * Value indicating whether screen shape is enforced.
     */
    public static final String ENFORCE_SCREEN_SHAPE = "enforceScreenShape";

    /**
     * Value indicating whether wear is enforced.
     */
    public static final String ENFORCE_WEAR = "enforceWear";

    /**
     * Value indicating whether transparent background is used.
     */
    public static final String TRANSPARENT_BACKGROUND = "transparentBackground";

    /**
     * User swipe parameters.
     */
    public static final String SWIPE_PARAMS = "swipeParams";

    /**
     * User conditionals.
     */
    public static final String CONDITIONALS = "conditionals";

    /**
     * Clock position.
     */
    public static final String CLOCK_POSITION = "clockPosition";

    /**
     * Background picture.
     */
    public static final String BACKGROUND_PICTURE = "backgroundPicture";

    /**
     * Background color.
     */
    public static final String BACKGROUND_COLOR = "backgroundColor";

    /**
     * List of timezones in world time.
     */
    public static final String TIME_ZONES = "timeZones";

    /**
     * Value indicating whether quadrants or sectors are used.
     */
    public static final String USE_QUADRANTS_OR_SECTORS = "useQuadrantsOrSectors";

    /**
     * Flag indicating whether screen lock is enabled.
     */
    public static final String SCREEN_LOCK_ENABLED = "screenLockEnabled";

    /**
     * Lock code for screen lock.
     */
    public static final String LOCK_CODE = "lockCode";

    /**
     * Last location.
     */
    public static final String LAST_LOCATION = "lastLocation";

    /**
     * Watch panel action data string.
     */
    public static final String PANEL_ACTIONS = "panelActions";

    /**
     * Whether root can be used.
     */
    public static final String USE_ROOT = "useRoot";

    /**
     * Status of overscan mode.
     */
    public static final String OVERSCAN_MODE = "overscanMode";

    /**
     * Status for dpi change.
     */
    public static final String DPI_CHANGED = "dpiChanged";

    /**
     * Screen off timer interval.
     */
    public static final String SCREEN_OFF_TIMER_INTERVAL = "screenOffTimerInterval";

    /**
     * Screen off clock interval.
     */
    public static final String SCREEN_OFF_CLOCK_INTERVAL = "screenOffClockInterval";

    /**
     * Widgets list.
     */
    public static final String WIDGETS = "widgets";

    /**
     * Panel widgets list.
     */
    public static final String PANEL_WIDGETS = "panelWidgets";

    /**
     * Time talk data.
     */
    public static final String TIME_TALK_SEQUENCE = "timeTalkSequence";

    /**
     * Whether screen should not be turned off.
     */
    public static final String NO_SCREEN_OFF = "noScreenOff";

    /**
     * Time talk value on watch face
     */
    public static final String TALK_TIME_ON_FACE = "talkTimeOnFace";

    /**
     * Time talk after screen on.
     */
    public static final String TALK_TIME_AFTER_SCREEN_ON = "talkTimeAfterScreenOn";

    /**
     * whether 12 hour style.
     */
    public static final String TALK_TIME_12_HOURS = "talkTime12Hours";

    /**
     * Talk time speed.
     */
    public static final String TALK_TIME_SPEED = "talkTimeSpeed";

    /**
     * Timer notification data.
     */
    public static final String TIMER_NOTIFICATION_DATA = "timerNotificationData";

    /**
     * Conditional timers data.
     */
    public static final String CONDITIONAL_TIMERS_DATA = "conditionalTimersData";

    /**
     * Global actions data.
     */
    public static final String GLOBAL_ACTIONS = "globalActions";

    /**
     * Watch gesture data.
     */
    public static final String WATCH_GESTURE_DATA = "watchGestureData";

    /**
     * Whether steps are enabled.
     */
    public static final String STEPS_ENABLED = "stepsEnabled";

    /**
     * Whether step counter is enabled.
     */
    public static final String STEP_COUNTER_ENABLED = "stepCounterEnabled";

    /**
     * Whether GPS distance meter is enabled.
     */
    public static final String GPS_DISTANCE_ENABLED = "gpsDistanceEnabled";

    /**
     * Weight of the watch bearer.
     */
    public static final String WEIGHT = "weight";

    /**
     * Age of the watch bearer.
     */
    public static final String AGE = "age";

    /**
     * Step length.
     */
    public static final String STEP_LENGTH = "stepLength";

    /**
     * true if the person is male.
     */
    public static final String IS_MALE = "isMale";

    /**
     * true if wake lock should be used for GPS.
     */
    public static final String WAKELOCK_FOR_GPS = "wakeLockForGps";

    /**
     * true if notification should be shown until GPS fix.
     */
    public static final String NOTIFY_UNTIL_GPS_FIX = "notifyUntilGPSFix";

    /**
     * true if notification should be shown on GPS fix.
     */
    public static final String NOTIFY_ON_GPS_FIX = "notifyOnGPSFix";

    /**
     * Key for the flag that shows distance in the step field instead of the step count. Renaming
     * this string orphans values already saved under the old name.
     */
    public static final String SHOW_DISTANCE_INSTEAD_OF_STEPS = "showDistanceInsteadOfSteps";

    /**
     * true if steps should be exported.
     */
    public static final String EXPORT_STEPS = "exportSteps";

    /**
     * true if distance should be exported.
     */
    public static final String EXPORT_DISTANCE = "exportDistance";

    /**
     * true if heart rate should be exported.
     */
    public static final String EXPORT_HEARTRATE = "exportHeartRate";

    /**
     * true if speed should be exported.
     */
    public static final String EXPORT_SPEED = "exportSpeed";

    /**
     * true if accuracy should be exported.
     */
    public static final String EXPORT_ACCURACY = "exportAccuracy";

    /**
     * true if time of measurement should be exported.
     */
    public static final String EXPORT_TIME = "exportTime";

    /**
     * Export density.
     */
    public static final String EXPORT_DENSITY = "exportDensity";

    /**
     * Flag indicating whether processor load should be monitored.
     */
    public static final String MONITOR_PROCESSOR_LOAD = "monitorProcessorLoad";

    /**
     * Path to notification list background.
     */
    public static final String NOTIFICATION_LIST_BACKGROUND_PATH = "notificationListBackgroundPath";

    /**
     * Notification list background color.
     */
    public static final String NOTIFICATION_LIST_BACKGROUND_COLOR = "notificationListBackgroundColor";

    /**
     * Whether notification list background is set.
     */
    public static final String NOTIFICATION_LIST_BACKGROUND_SET = "notificationListBackgroundSet";

    /**
     * Whether notification list ongoing notifications should be hidden.
     */
    public static final String NOTIFICATION_LIST_HIDE_ONGOING = "notificationListHideOngoing";

    /**
     * Battery voltage data.
     */
    public static final String BATTERY_VOLTAGE = "batteryVoltage";

    /**
     * Target battery voltage data.
     */
    public static final String TARGET_BATTERY_VOLTAGE = "targetBatteryVoltage";

    /**
     * Menu image view size.
     */
    public static final String MENU_IMAGE_VIEW_SIZE = "menuImageViewSize";

    /**
     * Device identificator.
     */
    public static final String ID = "id";

    /**
     * Weather data string.
     */
    public static final String WEATHER_DATA = "weatherData";

    /**
     * Weather update interval.
     */
    public static final String WEATHER_DATA_UPDATE_INTERVAL = "weatherDataUpdateInterval";

    /**
     * Flag indicating whether fahrenheit scales should be shown.
     */
    public static final String FAHRENHEIT_TEMPERATURE_SCALE = "fahrenheitTemperatureScale";

    /**
     * Update weather even if screen is on.
     */
    public static final String UPDATE_WEATHER_IF_SCREEN_ON = "updateWeatherIfScreenOn";

    /**
     * Time difference data.
     */
    public static final String TIME_DIFFERENCE_DATA = "timeDifferenceData";

    /**
     * Font size for list display.
     */
    public static final String LIST_FONT_SIZE = "listFontSize";

    /**
     * true if charge estimation should be limited.
     */
    public static final String LIMIT_CHARGE_ESTIMATION = "limitChargeEstimation";

    /**
     * true if charge should be replaced with estimation.
     */
    public static final String REPLACE_CHARGE_WITH_ESTIMATION = "replaceChargeWithEstimation";

    /**
     * Whether the time is not spoken when the screen turns on; false when never stored.
     */
    public static final String SPEAK_SUPPRESSED = "speakSuppressed";
}
