package com.pelnemex.starter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class collects all settings that must be stored in and loaded from shared preferences.
 * Each value has setter that stores value and a getter that retrieves value.
 */
public class PersistentSettings
{
    /**
     * Creates an object of PersistentSettings from context. It reads the settings preferences and
     * fills fields of the object from them.
     * @param context input context
     * @return new object of PersistentSettings
     */
    public static PersistentSettings fromContext(Context context)
    {
        // Every instance reads the same private preferences file, so a value written through one
        // instance is on disk for the next one built here, but an older instance keeps its own
        // cached field until its setter is called.
        return new PersistentSettings(context.getSharedPreferences(Constants.SETTINGS_PREFERENCES,
                Context.MODE_PRIVATE));
    }

    /**
     * Directory from which indicators are loaded.
     */
    private String indicatorDirectory;

    /**
     * Current indicator.
     */
    private String currentIndicator;

    /**
     * Current theme id.
     */
    private int themeId;

    /**
     * Value indicating whether help for indicator selection is hidden.
     */
    private boolean hideIndicatorSelectionHelp;

    /**
     * Value indicating whether to enforce screen shape.
     */
    private boolean enforceScreenShape;

    /**
     * Value indicating whether to enforce wear layout.
     */
    private boolean enforceWear;

    /**
     * Value indicating whether transparent background should be used.
     */
    private boolean transparentBackground;

    /**
     * Value indicating whether quadrants or sectors are used.
     */
    private boolean useQuadrantsOrSectors;

    /**
     * Value indicating whether screen lock is enabled.
     */
    private boolean screenLockEnabled;

    /**
     * Lock code for screen lock.
     */
    private String lockCode;

    /**
     * Last location.
     */
    private String lastLocation;

    /**
     * Contents of panel with actions.
     */
    private String panelActions;

    /**
     * Whether root can be used to obtain privileges.
     */
    private boolean useRoot;

    /**
     * Menu image view size.
     */
    private float menuImageViewSize;

    /**
     * List of timezones in world time activity.
     */
    private String timeZones;

    /**
     * Value indicating overscan mode.
     */
    private boolean overscanMode;

    /**
     * Boolean value showing status of dpi change.
     */
    private boolean dpiChanged;

    /**
     * Screen off timer interval.
     */
    private int screenOffTimerInterval;

    /**
     * Screen off clock interval.
     */
    private int screenOffClockInterval;

    /**
     * Widgets data.
     */
    private String widgets;

    /**
     * Contents of panel with widgets.
     */
    private String panelWidgets;

    /**
     * Time talk sequence.
     */
    private String timeTalkSequence;

    /**
     * Time talk upon tapping on watch face.
     */
    private boolean talkTimeOnFace;

    /**
     * Time talk after screen on.
     */
    private boolean talkTimeAfterScreenOn;

    /**
     * 12-hour format if true, 24-hour format if false.
     */
    private boolean talkTime12Hours;

    /**
     * Talk time speech speed.
     */
    private String talkTimeSpeed;

    /**
     * Timer notification data.
     */
    private String timerNotificationData;

    /**
     * Conditional timers data.
     */
    private String conditionalTimersData;

    /**
     * Global actions data.
     */
    private String globalActions;

    /**
     * Watch movement (gesture) data.
     */
    private String watchGestureData;

    /**
     * Stores whether steps are enabled.
     */
    private boolean stepsEnabled;

    /**
     * Stores whether step counter is enabled.
     */
    private boolean stepCounterEnabled;

    /**
     * Stores whether GPS distance meter is enabled.
     */
    private boolean gpsDistanceEnabled;

    /**
     * Stores weight of person for purposes of activity watch.
     */
    private int weight;

    /**
     * Stores age of person for purposes of activity watch.
     */
    private int age;

    /**
     * Stores step length for purposes of activity watch.
     */
    private int stepLength;

    /**
     * Stores information about person gender for purposes of activity watch.
     */
    private boolean isMale;

    /**
     * Stores information whether wake lock should be used for GPS.
     */
    private boolean wakeLockForGps;

    /**
     * Stores information whether to notify until GPS fix.
     */
    private boolean notifyUntilGPSFix;

    /**
     * Stores information whether notification on GPS fix should be shown.
     */
    private boolean notifyOnGPSFix;

    /**
     * Stores whether distance should be given in step field instead of step number.
     */
    private boolean showDistanceInsteadOfSteps;

    /**
     * Whether to export steps.
     */
    private boolean exportSteps;

    /**
     * Whether to export distance.
     */
    private boolean exportDistance;

    /**
     * Whether to export heart rate.
     */
    private boolean exportHeartRate;

    /**
     * Whether to export speed.
     */
    private boolean exportSpeed;

    /**
     * Whether to export accuracy.
     */
    private boolean exportAccuracy;

    /**
     * Whether to export time.
     */
    private boolean exportTime;

    /**
     * Export density.
     */
    private int exportDensity;

    /**
     * Flag indicating whether processor load should be monitored.
     */
    private boolean monitorProcessorLoad;

    /**
     * Path to notification list background.
     */
    private String notificationListBackgroundPath;

    /**
     * Notification list background color.
     */
    private int notificationListBackgroundColor;

    /**
     * Whether notification list background is set.
     */
    private boolean notificationListBackgroundSet;

    /**
     * Whether notification list ongoing notifications should be hidden in list.
     */
    private boolean notificationListHideOngoing;

    /**
     * Battery voltage data.
     */
    private String batteryVoltage;

    /**
     * Target battery voltage data.
     */
    private String targetBatteryVoltage;

    /**
     * Device id.
     */
    private String id;

    /**
     * Weather data string.
     */
    private String weatherData;

    /**
     * Interval between two weather data updates.
     */
    private int weatherDataUpdateInterval;

    /**
     * Value indicating whether fahrenheit scale should be shown.
     */
    private boolean fahrenheitTemperatureScale;

    /**
     * Value indicating whether weather should be updated even if screen is on.
     */
    private boolean updateWeatherIfScreenOn;

    /**
     * Time difference data.
     */
    private String timeDifferenceData;

    /**
     * Font size for list items.
     */
    private float listFontSize;

    /**
     * Flag indicating whether charge estimation should be limited.
     */
    private boolean limitChargeEstimation;

    /**
     * Flag indicating whether charge should be replaced with estimation.
     */
    private boolean replaceChargeWithEstimation;

    /**
     * Swipe parameters.
     */
    private String swipeParams;

    /**
     * Conditionals
     */
    private String conditionals;

    /**
     * Clock position
     */
    private String clockPosition;

    /**
     * Background picture
     */
    private String backgroundPicture;

    /**
     * Background color
     */
    private int backgroundColor;

    /**
     * Whether the time is not spoken when the screen turns on; false when never stored.
     */
    private boolean speakSuppressed;

    /**
     * Shared preferences.
     */
    private SharedPreferences preferences;

    /**
     * Constructs a new PersistentSettings object.
     * @param preferences Shared preferences
     */
    public PersistentSettings(SharedPreferences preferences)
    {
        // The reference is kept because every setter writes through it. All other fields are
        // copies taken once, here, and are not refreshed if another instance or putValue changes
        // the same key later.
        this.preferences = preferences;
        // String settings default to null when the key is absent, so callers must treat null as
        // "never set".
        indicatorDirectory = preferences.getString(Constants.INDICATOR_DIRECTORY, null);
        currentIndicator = preferences.getString(Constants.CURRENT_INDICATOR, null);
        // Numeric settings use -1 as the "never set" marker, so a stored -1 cannot be told apart
        // from an absent key.
        themeId = preferences.getInt(Constants.THEME_ID, -1);
        hideIndicatorSelectionHelp =
                preferences.getBoolean(Constants.HIDE_INDICATOR_SELECTION_HELP, false);
        enforceScreenShape = preferences.getBoolean(Constants.ENFORCE_SCREEN_SHAPE, false);
        enforceWear = preferences.getBoolean(Constants.ENFORCE_WEAR, false);
        transparentBackground = preferences.getBoolean(Constants.TRANSPARENT_BACKGROUND, false);
        useQuadrantsOrSectors = preferences.getBoolean(Constants.USE_QUADRANTS_OR_SECTORS, false);
        screenLockEnabled = preferences.getBoolean(Constants.SCREEN_LOCK_ENABLED, false);
        lockCode = preferences.getString(Constants.LOCK_CODE, null);
        panelActions = preferences.getString(Constants.PANEL_ACTIONS, null);
        useRoot = preferences.getBoolean(Constants.USE_ROOT, false);
        // A float default of -1 marks the menu size as unset; a caller that uses it as a size
        // without checking gets a negative value.
        menuImageViewSize = preferences.getFloat(Constants.MENU_IMAGE_VIEW_SIZE, -1);
        timeZones = preferences.getString(Constants.TIME_ZONES, null);
        lastLocation = preferences.getString(Constants.LAST_LOCATION, null);
        overscanMode = preferences.getBoolean(Constants.OVERSCAN_MODE, false);
        dpiChanged = preferences.getBoolean(Constants.DPI_CHANGED, false);
        screenOffTimerInterval = preferences.getInt(Constants.SCREEN_OFF_TIMER_INTERVAL, -1);
        screenOffClockInterval = preferences.getInt(Constants.SCREEN_OFF_CLOCK_INTERVAL, -1);
        widgets = preferences.getString(Constants.WIDGETS, null);
        panelWidgets = preferences.getString(Constants.PANEL_WIDGETS, null);
        timeTalkSequence = preferences.getString(Constants.TIME_TALK_SEQUENCE, null);
        // This key is read into a field declared at the end of the class. No getter or setter
        // reads or writes it after this point.
        noScreenOff = preferences.getBoolean(Constants.NO_SCREEN_OFF, false);
        talkTimeOnFace = preferences.getBoolean(Constants.TALK_TIME_ON_FACE, false);
        talkTimeAfterScreenOn = preferences.getBoolean(Constants.TALK_TIME_AFTER_SCREEN_ON, false);
        talkTime12Hours = preferences.getBoolean(Constants.TALK_TIME_12_HOURS, false);
        talkTimeSpeed = preferences.getString(Constants.TALK_TIME_SPEED, null);
        timerNotificationData = preferences.getString(Constants.TIMER_NOTIFICATION_DATA, null);
        conditionalTimersData = preferences.getString(Constants.CONDITIONAL_TIMERS_DATA, null);
        globalActions = preferences.getString(Constants.GLOBAL_ACTIONS, null);
        watchGestureData = preferences.getString(Constants.WATCH_GESTURE_DATA, null);
        stepsEnabled = preferences.getBoolean(Constants.STEPS_ENABLED, false);
        stepCounterEnabled = preferences.getBoolean(Constants.STEP_COUNTER_ENABLED, false);
        gpsDistanceEnabled = preferences.getBoolean(Constants.GPS_DISTANCE_ENABLED, false);
        // Weight, age and step length all come back as -1 until set, so any calculation built on
        // them must check for the marker first.
        weight = preferences.getInt(Constants.WEIGHT, -1);
        age = preferences.getInt(Constants.AGE, -1);
        stepLength = preferences.getInt(Constants.STEP_LENGTH, -1);
        isMale = preferences.getBoolean(Constants.IS_MALE, false);
        wakeLockForGps = preferences.getBoolean(Constants.WAKELOCK_FOR_GPS, false);
        notifyUntilGPSFix = preferences.getBoolean(Constants.NOTIFY_UNTIL_GPS_FIX, false);
        notifyOnGPSFix = preferences.getBoolean(Constants.NOTIFY_ON_GPS_FIX, false);
        showDistanceInsteadOfSteps = preferences.getBoolean(Constants.SHOW_DISTANCE_INSTEAD_OF_STEPS, false);
        exportSteps = preferences.getBoolean(Constants.EXPORT_STEPS, false);
        exportDistance = preferences.getBoolean(Constants.EXPORT_DISTANCE, false);
        exportHeartRate = preferences.getBoolean(Constants.EXPORT_HEARTRATE, false);
        exportSpeed = preferences.getBoolean(Constants.EXPORT_SPEED, false);
        exportAccuracy = preferences.getBoolean(Constants.EXPORT_ACCURACY, false);
        exportTime = preferences.getBoolean(Constants.EXPORT_TIME, false);
        exportDensity = preferences.getInt(Constants.EXPORT_DENSITY, -1);
        monitorProcessorLoad = preferences.getBoolean(Constants.MONITOR_PROCESSOR_LOAD, false);
        notificationListBackgroundPath = preferences.getString(Constants.NOTIFICATION_LIST_BACKGROUND_PATH, null);
        // The unset marker -1 here is also the bit pattern of an opaque white ARGB color, so an
        // absent key and a stored white look the same.
        notificationListBackgroundColor = preferences.getInt(Constants.NOTIFICATION_LIST_BACKGROUND_COLOR, -1);
        notificationListBackgroundSet = preferences.getBoolean(Constants.NOTIFICATION_LIST_BACKGROUND_SET, false);
        notificationListHideOngoing = preferences.getBoolean(Constants.NOTIFICATION_LIST_HIDE_ONGOING, false);
        batteryVoltage = preferences.getString(Constants.BATTERY_VOLTAGE, null);
        targetBatteryVoltage = preferences.getString(Constants.TARGET_BATTERY_VOLTAGE, null);
        id = preferences.getString(Constants.ID, null);
        weatherData = preferences.getString(Constants.WEATHER_DATA, null);
        // An unset update interval reads as -1, which is not a usable interval length without a
        // check.
        weatherDataUpdateInterval = preferences.getInt(Constants.WEATHER_DATA_UPDATE_INTERVAL, -1);
        updateWeatherIfScreenOn = preferences.getBoolean(Constants.UPDATE_WEATHER_IF_SCREEN_ON, false);
        fahrenheitTemperatureScale = preferences.getBoolean(Constants.FAHRENHEIT_TEMPERATURE_SCALE, false);
        timeDifferenceData = preferences.getString(Constants.TIME_DIFFERENCE_DATA, null);
        listFontSize = preferences.getFloat(Constants.LIST_FONT_SIZE, -1);
        limitChargeEstimation = preferences.getBoolean(Constants.LIMIT_CHARGE_ESTIMATION, false);
        replaceChargeWithEstimation = preferences.getBoolean(Constants.REPLACE_CHARGE_WITH_ESTIMATION, false);
        swipeParams = preferences.getString(Constants.SWIPE_PARAMS, null);
        conditionals = preferences.getString(Constants.CONDITIONALS, null);
        clockPosition = preferences.getString(Constants.CLOCK_POSITION, null);
        backgroundPicture = preferences.getString(Constants.BACKGROUND_PICTURE, null);
        // Unlike the other ints, background color defaults to 0, which is the packed ARGB value of
        // fully transparent black.
        backgroundColor = preferences.getInt(Constants.BACKGROUND_COLOR, 0);
        speakSuppressed = preferences.getBoolean(Constants.SPEAK_SUPPRESSED, false);
    }

    /**
     * Gets string value from shared preferences.
     * @param name preference name
     * @return preference value
     */
    public String getValue(String name)
    {
        // This reads straight from the preferences file, not from the cached fields. It returns
        // null for an absent key. It throws ClassCastException if the key holds a non-string
        // value, such as one written by a boolean or int setter.
        return preferences.getString(name, null);
    }

    /**
     * Puts string value to shared preferences.
     * @param name preference name
     * @param value preference value
     */
    public void putValue(String name, String value)
    {
        // Writes any string key without updating a cached field. Using it for a key the class
        // already holds leaves that getter stale until a new instance is built.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        // commit() writes to disk synchronously on the calling thread and returns false on
        // failure. Its result is ignored here and in every setter.
        editor.commit();
    }

    /**
     * @return the directory from which indicators are loaded from
     */
    public String getIndicatorDirectory()
    {
        return indicatorDirectory;
    }

    /**
     * Indicator directory setter.
     * @param indicatorDirectory the new indicator directory
     */
    public void setIndicatorDirectory(String indicatorDirectory)
    {
        // Every setter follows the same order: persist first, then update the cache. An exception
        // during the write leaves the cached value unchanged.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.INDICATOR_DIRECTORY, indicatorDirectory);
        // A failed commit is not detected, so the field below is updated even when the disk copy
        // kept the old value.
        editor.commit();
        this.indicatorDirectory = indicatorDirectory;
    }

    /**
     * @return current indicator
     */
    public String getCurrentIndicator()
    {
        return currentIndicator;
    }

    /**
     * Current indicator setter.
     * @param currentIndicator new current indicator
     */
    public void setCurrentIndicator(String currentIndicator)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.CURRENT_INDICATOR, currentIndicator);
        editor.commit();
        this.currentIndicator = currentIndicator;
    }

    /**
     * @return current theme identificator
     */
    public int getThemeId()
    {
        return themeId;
    }

    /**
     * New theme id setter.
     * @param themeId the new id
     */
    public void setThemeId(int themeId)
    {
        // Storing -1 here makes the next load treat the theme as unset, because -1 is also the
        // constructor default.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.THEME_ID, themeId);
        editor.commit();
        this.themeId = themeId;
    }

    /**
     * @return whether indicator selection help is disabled
     */
    public boolean isHideIndicatorSelectionHelp()
    {
        return hideIndicatorSelectionHelp;
    }

    /**
     * Indicator selection help disable setter.
     * @param hideIndicatorSelectionHelp value indicating whether help is disabled
     */
    public void setHideIndicatorSelectionHelp(boolean hideIndicatorSelectionHelp)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.HIDE_INDICATOR_SELECTION_HELP, hideIndicatorSelectionHelp);
        editor.commit();
        this.hideIndicatorSelectionHelp = hideIndicatorSelectionHelp;
    }

    /**
     * @return whether screen shape is enforced
     */
    public boolean isEnforceScreenShape()
    {
        return enforceScreenShape;
    }

    /**
     * Value indicating whether screen shape is enforced setter.
     * @param enforceScreenShape the new screen shape enforce setting
     */
    public void setEnforceScreenShape(boolean enforceScreenShape)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.ENFORCE_SCREEN_SHAPE, enforceScreenShape);
        editor.commit();
        this.enforceScreenShape = enforceScreenShape;
    }

    /**
     * @return whether wear layout is enforced
     */
    public boolean isEnforceWear()
    {
        return enforceWear;
    }

    /**
     * Value indicating whether wear layout is enforced setter.
     * @param enforceWear the new wear enforce setting
     */
    public void setEnforceWear(boolean enforceWear)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.ENFORCE_WEAR, enforceWear);
        editor.commit();
        this.enforceWear = enforceWear;
    }

    /**
     * @return whether transparent background is used
     */
    public boolean isTransparentBackground()
    {
        return transparentBackground;
    }

    /**
     * Transparent background setter.
     * @param transparentBackground new value indicating whether transparent background is used
     */
    public void setTransparentBackground(boolean transparentBackground)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.TRANSPARENT_BACKGROUND, transparentBackground);
        editor.commit();
        this.transparentBackground = transparentBackground;
    }

    /**
     * @return value indicating whether quadrants or sectors are used
     */
    public boolean isUseQuadrantsOrSectors()
    {
        return useQuadrantsOrSectors;
    }

    /**
     * Value indicating whether quadrants or sectors are used setter.
     * @param useQuadrantsOrSectors new setting
     */
    public void setUseQuadrantsOrSectors(boolean useQuadrantsOrSectors)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.USE_QUADRANTS_OR_SECTORS, useQuadrantsOrSectors);
        editor.commit();
        this.useQuadrantsOrSectors = useQuadrantsOrSectors;
    }

    /**
     * @return current status of screen lock
     */
    public boolean isScreenLockEnabled()
    {
        return screenLockEnabled;
    }

    /**
     * Value indicating whether screen lock is enabled setter.
     * @param screenLockEnabled the new value
     */
    public void setScreenLockEnabled(boolean screenLockEnabled)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.SCREEN_LOCK_ENABLED, screenLockEnabled);
        editor.commit();
        this.screenLockEnabled = screenLockEnabled;
    }

    /**
     * @return the lock code
     */
    public String getLockCode()
    {
        return lockCode;
    }

    /**
     * Lock code setter.
     * @param lockCode the new lock code
     */
    public void setLockCode(String lockCode)
    {
        // The lock code is stored as given in the private preferences file. Passing null writes
        // null, and per the platform behaviour that removes the key, so it reads back as null.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.LOCK_CODE, lockCode);
        editor.commit();
        this.lockCode = lockCode;
    }

    /**
     * Returns the panel actions string as loaded or last set on this instance; null when never
     * stored.
     */
    public String getPanelActions()
    {
        return panelActions;
    }

    /**
     * Stores the panel actions string as given and mirrors it in the cache.
     */
    public void setPanelActions(String panelActions)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.PANEL_ACTIONS, panelActions);
        editor.commit();
        this.panelActions = panelActions;
    }

    /**
     * @return value indicating whether root privileges can be obtained
     */
    public boolean isUseRoot()
    {
        return useRoot;
    }

    /**
     * Value indicating whether root can be used setter.
     * @param useRoot new value
     */
    public void setUseRoot(boolean useRoot)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.USE_ROOT, useRoot);
        editor.commit();
        this.useRoot = useRoot;
    }

    /**
     * @return menu image view size
     */
    public float getMenuImageViewSize()
    {
        return menuImageViewSize;
    }

    /**
     * Menu size setter.
     * @param menuImageViewSize the new menu size
     */
    public void setMenuImageViewSize(float menuImageViewSize)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(Constants.MENU_IMAGE_VIEW_SIZE, menuImageViewSize);
        editor.commit();
        this.menuImageViewSize = menuImageViewSize;
    }

    /**
     * @return list of timezones
     */
    public String getTimeZones()
    {
        return timeZones;
    }

    /**
     * Timezone list setter.
     * @param timeZones the new timezone list
     */
    public void setTimeZones(String timeZones)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TIME_ZONES, timeZones);
        editor.commit();
        this.timeZones = timeZones;
    }

    /**
     * Returns the last location string; null when never stored.
     */
    public String getLastLocation()
    {
        return lastLocation;
    }

    /**
     * Stores the last location string as given and mirrors it in the cache.
     */
    public void setLastLocation(String lastLocation)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.LAST_LOCATION, lastLocation);
        editor.commit();
        this.lastLocation = lastLocation;
    }

    /**
     * Returns the overscan flag; false when never stored.
     */
    public boolean isOverscanMode()
    {
        return overscanMode;
    }

    /**
     * Stores the overscan flag and mirrors it in the cache.
     */
    public void setOverscanMode(boolean overscanMode)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.OVERSCAN_MODE, overscanMode);
        editor.commit();
        this.overscanMode = overscanMode;
    }

    /**
     * Returns the dpi change flag; false when never stored.
     */
    public boolean isDpiChanged()
    {
        return dpiChanged;
    }

    /**
     * Stores the dpi change flag and mirrors it in the cache.
     */
    public void setDpiChanged(boolean dpiChanged)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.DPI_CHANGED, dpiChanged);
        editor.commit();
        this.dpiChanged = dpiChanged;
    }

    /**
     * Returns -1 when the interval was never stored.
     */
    public int getScreenOffTimerInterval()
    {
        return screenOffTimerInterval;
    }

    /**
     * The parameter name differs from the field, but it is stored under the timer interval key all
     * the same.
     */
    public void setScreenOffTimerInterval(int secondsOut)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.SCREEN_OFF_TIMER_INTERVAL, secondsOut);
        editor.commit();
        this.screenOffTimerInterval = secondsOut;
    }

    /**
     * Returns -1 when the interval was never stored.
     */
    public int getScreenOffClockInterval()
    {
        return screenOffClockInterval;
    }

    /**
     * Stores the clock interval as given, with no range check.
     */
    public void setScreenOffClockInterval(int screenOffClockInterval)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.SCREEN_OFF_CLOCK_INTERVAL, screenOffClockInterval);
        editor.commit();
        this.screenOffClockInterval = screenOffClockInterval;
    }

    /**
     * @return widgets data
     */
    public String getWidgets()
    {
        return widgets;
    }

    /**
     * @param widgets widgets data
     */
    public void setWidgets(String widgets)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.WIDGETS, widgets);
        editor.commit();
        this.widgets = widgets;
    }

    /**
     * @return panel widgets data
     */
    public String getPanelWidgets()
    {
        return panelWidgets;
    }

    /**
     * @param panelWidgets panel widgets data
     */
    public void setPanelWidgets(String panelWidgets)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.PANEL_WIDGETS, panelWidgets);
        editor.commit();
        this.panelWidgets = panelWidgets;
    }

    /**
     * Returns the time talk sequence string; null when never stored.
     */
    public String getTimeTalkSequence()
    {
        return timeTalkSequence;
    }

    /**
     * Stores the sequence string as given and mirrors it in the cache.
     */
    public void setTimeTalkSequence(String timeTalkSequence)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TIME_TALK_SEQUENCE, timeTalkSequence);
        editor.commit();
        this.timeTalkSequence = timeTalkSequence;
    }

    /**
     * Returns whether time is spoken on face tap; false when never stored.
     */
    public boolean isTalkTimeOnFace()
    {
        return talkTimeOnFace;
    }

    /**
     * Stores the face tap flag and mirrors it in the cache.
     */
    public void setTalkTimeOnFace(boolean talkTimeOnFace)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.TALK_TIME_ON_FACE, talkTimeOnFace);
        editor.commit();
        this.talkTimeOnFace = talkTimeOnFace;
    }

    /**
     * Returns whether time is spoken after screen on; false when never stored.
     */
    public boolean isTalkTimeAfterScreenOn()
    {
        return talkTimeAfterScreenOn;
    }

    /**
     * Stores the screen on flag and mirrors it in the cache.
     */
    public void setTalkTimeAfterScreenOn(boolean talkTimeAfterScreenOn)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.TALK_TIME_AFTER_SCREEN_ON, talkTimeAfterScreenOn);
        editor.commit();
        this.talkTimeAfterScreenOn = talkTimeAfterScreenOn;
    }

    /**
     * Returns true for 12-hour format; false when never stored, which means 24-hour format.
     */
    public boolean isTalkTime12Hours()
    {
        return talkTime12Hours;
    }

    /**
     * The stored key is TALK_TIME_12_HOURS even though the parameter name is shortened.
     */
    public void setTalkTime12Hours(boolean talkTime12H)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.TALK_TIME_12_HOURS, talkTime12H);
        editor.commit();
        talkTime12Hours = talkTime12H;
    }

    /**
     * Speed is kept as a string, so any numeric parsing is up to the caller. Returns null when
     * never stored.
     */
    public String getTalkTimeSpeed()
    {
        return talkTimeSpeed;
    }

    /**
     * Stores the speed string as given, with no check of its format.
     */
    public void setTalkTimeSpeed(String talkTimeSpeed)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TALK_TIME_SPEED, talkTimeSpeed);
        editor.commit();
        this.talkTimeSpeed = talkTimeSpeed;
    }

    /**
     * Returns the timer notification string; null when never stored.
     */
    public String getTimerNotificationData()
    {
        return timerNotificationData;
    }

    /**
     * Stores the timer notification string as given.
     */
    public void setTimerNotificationData(String timerNotificationData)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TIMER_NOTIFICATION_DATA, timerNotificationData);
        editor.commit();
        this.timerNotificationData = timerNotificationData;
    }

    /**
     * Returns the conditional timers string; null when never stored.
     */
    public String getConditionalTimersData()
    {
        return conditionalTimersData;
    }

    /**
     * Stores the conditional timers string as given.
     */
    public void setConditionalTimersData(String conditionalTimersData)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.CONDITIONAL_TIMERS_DATA, conditionalTimersData);
        editor.commit();
        this.conditionalTimersData = conditionalTimersData;
    }

    /**
     * Returns the global actions string; null when never stored.
     */
    public String getGlobalActions()
    {
        return globalActions;
    }

    /**
     * Stores the global actions string as given.
     */
    public void setGlobalActions(String globalActions)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.GLOBAL_ACTIONS, globalActions);
        editor.commit();
        this.globalActions = globalActions;
    }

    /**
     * @return the watchGestureData
     */
    public String getWatchGestureData()
    {
        return watchGestureData;
    }

    /**
     * @param watchGestureData the watchGestureData to set
     */
    public void setWatchGestureData(String watchGestureData)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.WATCH_GESTURE_DATA, watchGestureData);
        editor.commit();
        this.watchGestureData = watchGestureData;
    }

    /**
     * Returns whether steps are enabled.
     * @return true if it is, false otherwise
     */
    public boolean isStepsEnabled()
    {
        return stepsEnabled;
    }

    /**
     * Sets whether steps are enabled.
     * @param stepsEnabled whether steps are enabled
     */
    public void setStepsEnabled(boolean stepsEnabled)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.STEPS_ENABLED, stepsEnabled);
        editor.commit();
        this.stepsEnabled = stepsEnabled;
    }

    /**
     * Returns whether step counter is enabled.
     * @return true if it is, false otherwise
     */
    public boolean isStepCounterEnabled()
    {
        return stepCounterEnabled;
    }

    /**
     * Sets whether step counter is enabled.
     * @param stepCounterEnabled whether step counter is enabled
     */
    public void setStepCounterEnabled(boolean stepCounterEnabled)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.STEP_COUNTER_ENABLED, stepCounterEnabled);
        editor.commit();
        this.stepCounterEnabled = stepCounterEnabled;
    }

    /**
     * Returns whether GPS distance meter is enabled.
     * @return true if it is, false otherwise
     */
    public boolean isGpsDistanceEnabled()
    {
        return gpsDistanceEnabled;
    }

    /**
     * Sets whether GPS distance meter is enabled.
     * @param gpsDistanceEnabled whether GPS distance meter is enabled
     */
    public void setGpsDistanceEnabled(boolean gpsDistanceEnabled)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.GPS_DISTANCE_ENABLED, gpsDistanceEnabled);
        editor.commit();
        this.gpsDistanceEnabled = gpsDistanceEnabled;
    }

    /**
     * @return the weight
     */
    public int getWeight()
    {
        return weight;
    }

    /**
     * @param weight the weight to set
     */
    public void setWeight(int weight)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.WEIGHT, weight);
        editor.commit();
        this.weight = weight;
    }

    /**
     * @return the age
     */
    public int getAge()
    {
        return age;
    }

    /**
     * @param age the age to set
     */
    public void setAge(int age)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.AGE, age);
        editor.commit();
        this.age = age;
    }

    /**
     * @return the step length
     */
    public int getStepLength()
    {
        return stepLength;
    }

    /**
     * @param stepLength the step length to set
     */
    public void setStepLength(int stepLength)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.STEP_LENGTH, stepLength);
        editor.commit();
        this.stepLength = stepLength;
    }

    /**
     * @return whether user is male
     */
    public boolean isMale()
    {
        return isMale;
    }

    /**
     * @param isMale true when user is male
     */
    public void setMale(boolean isMale)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.IS_MALE, isMale);
        editor.commit();
        this.isMale = isMale;
    }

    /**
     * @return the wakeLockForGps
     */
    public boolean isWakeLockForGps()
    {
        return wakeLockForGps;
    }

    /**
     * @param wakeLockForGpsValue true if wake lock should be acquired for GPS
     */
    public void setWakeLockForGps(boolean wakeLockForGpsValue)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.WAKELOCK_FOR_GPS, wakeLockForGpsValue);
        editor.commit();
        this.wakeLockForGps = wakeLockForGpsValue;
    }

    /**
     * @return the notifyUntilGPSFix
     */
    public boolean isNotifyUntilGPSFix()
    {
        return notifyUntilGPSFix;
    }

    /**
     * @param notifyUntilGPSFixValue true if notification should be shown until GPS fix
     */
    public void setNotifyUntilGPSFix(boolean notifyUntilGPSFixValue)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.NOTIFY_UNTIL_GPS_FIX, notifyUntilGPSFixValue);
        editor.commit();
        this.notifyUntilGPSFix = notifyUntilGPSFixValue;
    }

    /**
     * @return the notifyOnGPSFix
     */
    public boolean isNotifyOnGPSFix()
    {
        return notifyOnGPSFix;
    }

    /**
     * @param notifyOnGPSFixValue true if notification should be shown on GPS fix
     */
    public void setNotifyOnGPSFix(boolean notifyOnGPSFixValue)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.NOTIFY_ON_GPS_FIX, notifyOnGPSFixValue);
        editor.commit();
        this.notifyOnGPSFix = notifyOnGPSFixValue;
    }

    /**
     * Returns the distance-instead-of-steps flag; false when never stored.
     */
    public boolean isShowDistanceInsteadOfSteps()
    {
        return showDistanceInsteadOfSteps;
    }

    /**
     * Stores the distance-instead-of-steps flag and mirrors it in the cache.
     */
    public void setShowDistanceInsteadOfSteps(boolean showDistanceInsteadOfSteps)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.SHOW_DISTANCE_INSTEAD_OF_STEPS, showDistanceInsteadOfSteps);
        editor.commit();
        this.showDistanceInsteadOfSteps = showDistanceInsteadOfSteps;
    }

    /**
     * @return the exportSteps
     */
    public boolean isExportSteps()
    {
        return exportSteps;
    }

    /**
     * @param exportSteps whether to export steps
     */
    public void setExportSteps(boolean exportSteps)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_STEPS, exportSteps);
        editor.commit();
        this.exportSteps = exportSteps;
    }

    /**
     * Returns the distance export flag; false when never stored.
     */
    public boolean isExportDistance()
    {
        return exportDistance;
    }

    /**
     * Stores the distance export flag.
     */
    public void setExportDistance(boolean exportDistance)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_DISTANCE, exportDistance);
        editor.commit();
        this.exportDistance = exportDistance;
    }

    /**
     * Returns the heart rate export flag; false when never stored.
     */
    public boolean isExportHeartRate()
    {
        return exportHeartRate;
    }

    /**
     * Stores the heart rate export flag under EXPORT_HEARTRATE.
     */
    public void setExportHeartRate(boolean exportHeartRate)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_HEARTRATE, exportHeartRate);
        editor.commit();
        this.exportHeartRate = exportHeartRate;
    }

    /**
     * Returns the speed export flag; false when never stored.
     */
    public boolean isExportSpeed()
    {
        return exportSpeed;
    }

    /**
     * Stores the speed export flag.
     */
    public void setExportSpeed(boolean exportSpeed)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_SPEED, exportSpeed);
        editor.commit();
        this.exportSpeed = exportSpeed;
    }

    /**
     * Returns the accuracy export flag; false when never stored.
     */
    public boolean isExportAccuracy()
    {
        return exportAccuracy;
    }

    /**
     * Stores the accuracy export flag.
     */
    public void setExportAccuracy(boolean exportAccuracy)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_ACCURACY, exportAccuracy);
        editor.commit();
        this.exportAccuracy = exportAccuracy;
    }

    /**
     * Returns the time export flag; false when never stored.
     */
    public boolean isExportTime()
    {
        return exportTime;
    }

    /**
     * Stores the time export flag.
     */
    public void setExportTime(boolean exportTime)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.EXPORT_TIME, exportTime);
        editor.commit();
        this.exportTime = exportTime;
    }

    /**
     * Returns -1 when the density was never stored.
     */
    public int getExportDensity()
    {
        return exportDensity;
    }

    /**
     * Stores the density as given, with no range check.
     */
    public void setExportDensity(int exportDensity)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.EXPORT_DENSITY, exportDensity);
        editor.commit();
        this.exportDensity = exportDensity;
    }

    /**
     * @return whether processor load should be monitored
     */
    public boolean isMonitorProcessorLoad()
    {
        return monitorProcessorLoad;
    }

    /**
     * @param monitorProcessorLoad true if processor load should be monitored
     */
    public void setMonitorProcessorLoad(boolean monitorProcessorLoad)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.MONITOR_PROCESSOR_LOAD, monitorProcessorLoad);
        editor.commit();
        this.monitorProcessorLoad = monitorProcessorLoad;
    }

    /**
     * Returns the notification list background path; null when never stored.
     */
    public String getNotificationListBackgroundPath()
    {
        return notificationListBackgroundPath;
    }

    /**
     * Stores the path as given; it is not checked for existence.
     */
    public void setNotificationListBackgroundPath(String notificationListBackgroundPath)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.NOTIFICATION_LIST_BACKGROUND_PATH, notificationListBackgroundPath);
        editor.commit();
        this.notificationListBackgroundPath = notificationListBackgroundPath;
    }

    /**
     * Returns -1 when never stored, which is the same int as opaque white.
     */
    public int getNotificationListBackgroundColor()
    {
        return notificationListBackgroundColor;
    }

    /**
     * Stores the packed color int as given.
     */
    public void setNotificationListBackgroundColor(int notificationListBackgroundColor)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.NOTIFICATION_LIST_BACKGROUND_COLOR, notificationListBackgroundColor);
        editor.commit();
        this.notificationListBackgroundColor = notificationListBackgroundColor;
    }

    /**
     * Returns false when never stored. This flag is kept separately from the path and color, and
     * nothing here keeps them consistent.
     */
    public boolean isNotificationListBackgroundSet()
    {
        return notificationListBackgroundSet;
    }

    /**
     * Stores the background-set flag on its own.
     */
    public void setNotificationListBackgroundSet(boolean notificationListBackgroundSet)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.NOTIFICATION_LIST_BACKGROUND_SET, notificationListBackgroundSet);
        editor.commit();
        this.notificationListBackgroundSet = notificationListBackgroundSet;
    }

    /**
     * Returns the hide-ongoing flag; false when never stored.
     */
    public boolean isNotificationListHideOngoing()
    {
        return notificationListHideOngoing;
    }

    /**
     * Stores the hide-ongoing flag.
     */
    public void setNotificationListHideOngoing(boolean notificationListHideOngoing)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.NOTIFICATION_LIST_HIDE_ONGOING, notificationListHideOngoing);
        editor.commit();
        this.notificationListHideOngoing = notificationListHideOngoing;
    }

    /**
     * Voltage data is kept as an opaque string; null when never stored.
     */
    public String getBatteryVoltage()
    {
        return batteryVoltage;
    }

    /**
     * Stores the voltage string as given.
     */
    public void setBatteryVoltage(String batteryVoltage)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.BATTERY_VOLTAGE, batteryVoltage);
        editor.commit();
        this.batteryVoltage = batteryVoltage;
    }

    /**
     * Returns the target voltage string; null when never stored.
     */
    public String getTargetBatteryVoltage()
    {
        return targetBatteryVoltage;
    }

    /**
     * Stores the target voltage string as given.
     */
    public void setTargetBatteryVoltage(String targetBatteryVoltage)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TARGET_BATTERY_VOLTAGE, targetBatteryVoltage);
        editor.commit();
        this.targetBatteryVoltage = targetBatteryVoltage;
    }

    /**
     * @return device id
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id the device id to set
     */
    public void setId(String id)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.ID, id);
        editor.commit();
        this.id = id;
    }

    /**
     * @return the weatherData
     */
    public String getWeatherData()
    {
        return weatherData;
    }

    /**
     * @param weatherData the weatherData to set
     */
    public void setWeatherData(String weatherData)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.WEATHER_DATA, weatherData);
        editor.commit();
        this.weatherData = weatherData;
    }

    /**
     * @return the weatherDataUpdateInterval
     */
    public int getWeatherDataUpdateInterval()
    {
        return weatherDataUpdateInterval;
    }

    /**
     * @param weatherDataUpdateInterval the weatherDataUpdateInterval to set
     */
    public void setWeatherDataUpdateInterval(int weatherDataUpdateInterval)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.WEATHER_DATA_UPDATE_INTERVAL, weatherDataUpdateInterval);
        editor.commit();
        this.weatherDataUpdateInterval = weatherDataUpdateInterval;
    }

    /**
     * @return the fahrenheitTemperatureScale
     */
    public boolean isFahrenheitTemperatureScale()
    {
        return fahrenheitTemperatureScale;
    }

    /**
     * @param fahrenheitTemperatureScale the fahrenheitTemperatureScale to set
     */
    public void setFahrenheitTemperatureScale(boolean fahrenheitTemperatureScale)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.FAHRENHEIT_TEMPERATURE_SCALE, fahrenheitTemperatureScale);
        editor.commit();
        this.fahrenheitTemperatureScale = fahrenheitTemperatureScale;
    }

    /**
     * @return the updateWeatherIfScreenOn
     */
    public boolean isUpdateWeatherIfScreenOn()
    {
        return updateWeatherIfScreenOn;
    }

    /**
     * @param updateWeatherIfScreenOn the updateWeatherIfScreenOn to set
     */
    public void setUpdateWeatherIfScreenOn(boolean updateWeatherIfScreenOn)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.UPDATE_WEATHER_IF_SCREEN_ON, updateWeatherIfScreenOn);
        editor.commit();
        this.updateWeatherIfScreenOn = updateWeatherIfScreenOn;
    }

    /**
     * @return time difference data
     */
    public String getTimeDifferenceData()
    {
        return timeDifferenceData;
    }

    /**
     * Stores the time difference string as given.
     */
    public void setTimeDifferenceData(String timeDifferenceData)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.TIME_DIFFERENCE_DATA, timeDifferenceData);
        editor.commit();
        this.timeDifferenceData = timeDifferenceData;
    }

    /**
     * Returns -1 when the font size was never stored.
     */
    public float getListFontSize()
    {
        return listFontSize;
    }

    /**
     * Stores the font size as given, with no range check.
     */
    public void setListFontSize(float listFontSize)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(Constants.LIST_FONT_SIZE, listFontSize);
        editor.commit();
        this.listFontSize = listFontSize;
    }

    /**
     * Returns false when never stored.
     */
    public boolean isReplaceChargeWithEstimation()
    {
        return replaceChargeWithEstimation;
    }

    /**
     * Stores the replace-with-estimation flag independently of the limit flag.
     */
    public void setReplaceChargeWithEstimation(boolean replaceChargeWithEstimation)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.REPLACE_CHARGE_WITH_ESTIMATION, replaceChargeWithEstimation);
        editor.commit();
        this.replaceChargeWithEstimation = replaceChargeWithEstimation;
    }

    /**
     * Returns false when never stored.
     */
    public boolean isLimitChargeEstimation()
    {
        return limitChargeEstimation;
    }

    /**
     * Stores the limit flag independently of the replace flag.
     */
    public void setLimitChargeEstimation(boolean limitChargeEstimation)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(Constants.LIMIT_CHARGE_ESTIMATION, limitChargeEstimation);
        editor.commit();
        this.limitChargeEstimation = limitChargeEstimation;
    }

    /**
     * Returns the swipe parameters string; null when never stored.
     */
    public String getSwipeParams()
    {
        return swipeParams;
    }

    /**
     * Stores the swipe parameters string as given.
     */
    public void setSwipeParams(String swipeParams)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.SWIPE_PARAMS, swipeParams);
        editor.commit();
        this.swipeParams = swipeParams;
    }

    /**
     * Returns the conditionals string; null when never stored.
     */
    public String getConditionals()
    {
        return conditionals;
    }

    /**
     * Stores the conditionals string as given.
     */
    public void setConditionals(String conditionals)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.CONDITIONALS, conditionals);
        editor.commit();
        this.conditionals = conditionals;
    }

    /**
     * Returns the clock position string; null when never stored.
     */
    public String getClockPosition()
    {
        return clockPosition;
    }

    /**
     * Stores the clock position string as given.
     */
    public void setClockPosition(String clockPosition)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.CLOCK_POSITION, clockPosition);
        editor.commit();
        this.clockPosition = clockPosition;
    }

    /**
     * Returns the background picture string; null when never stored.
     */
    public String getBackgroundPicture()
    {
        return backgroundPicture;
    }

    /**
     * Stores the background picture string as given.
     */
    public void setBackgroundPicture(String backgroundPicture)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Constants.BACKGROUND_PICTURE, backgroundPicture);
        editor.commit();
        this.backgroundPicture = backgroundPicture;
    }

    /**
     * Returns 0 when never stored, unlike the other int settings, which return -1.
     */
    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    /**
     * Stores the packed color int; storing 0 cannot be told apart from never having set it.
     */
    public void setBackgroundColor(int backgroundColor)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(Constants.BACKGROUND_COLOR, backgroundColor);
        editor.commit();
        this.backgroundColor = backgroundColor;
    }

    /**
     * Whether the time is not spoken when the screen turns on; false when never stored.
     */
    public boolean isSpeakSuppressed()
    {
        return speakSuppressed;
    }

    /**
     * No screen off setting, false means yes screen off, true means no screen off.
     */
    private boolean noScreenOff;
}
