/*
 * Lists every action kind with its title string resource, an optional parent category and two
 * flags: whether an app must be chosen and whether the action carries a value. Constants built
 * from a title alone are categories or stand-alone entries and get parentTitleRes 0. Constants
 * given a parent copy that parent's titleRes into parentTitleRes, so a child knows its group by
 * resource id rather than by reference. Every constructor ends in the int-parent constructor at
 * the bottom.
 */
package com.pelnemex.starter.action;

import com.pelnemex.starter.R;

public enum ActionType {

    NoAction(R.string.NoAction),

    ActionPanel(R.string.action_panels, false, true),


    BrightnessLevel(R.string.BrightnessLevel),
    SoundLevels(R.string.SoundLevel),

    BrightnessSingleLevel(R.string.singleLevelBrightness, false, true),
    SoundSingleLevels(R.string.singleLevelSound, false, true),


    /**
     * Each parent must be declared above its children, because a constant's arguments cannot refer
     * by simple name to a constant declared later in the enum.
     */
    Start(R.string.start),

    DefaultLauncher(Start, R.string.DefaultLauncher, true),
    Application(Start, R.string.Application, true),
    ApplicationPart(Start, R.string.ApplicationPart, true),
    Dial(Start, R.string.phone),
    DialNumber(Start, R.string.dialNumber),
    Search(Start, R.string.search),
    OkGoogle(Start, R.string.ok_google, true),
    PlaySound(Start, R.string.playSound, false, true),
    Vibrate(Start, R.string.vibrate, false, true),
    ShowNotifications(Start, R.string.notificationList),
    ShowWeather(Start, R.string.weather),
    UpdateWeather(Start, R.string.update_manual),
    OpenFile(Start, R.string.openFile),
    SpeakTime(Start, R.string.speakTime),
    SpeakText(Start, R.string.speakText, false, true),
    ExportAndOpenGpsTrack(Start, R.string.exportAndOpenGPSTrack),
    ExportGpsTrack(Start, R.string.exportGPSTrack),


    Reset(R.string.reset),
    ResetMobileDataCounter(Reset, R.string.resetMobileDataCounter),
    ResetStepCounter(Reset, R.string.stepCounterReset),
    ResetSteps(Reset, R.string.stepsReset),
    ResetCalories(Reset, R.string.caloriesReset),
    ResetDistance(Reset, R.string.distanceReset),

    SystemActions(R.string.systemActions),
    HideTimeStarter(SystemActions, R.string.HideTimeStarter),
    ShowRecents(SystemActions, R.string.ShowRecents),
    ShowHomeScreen(SystemActions, R.string.ShowHomeScreen),
    CommandLine(SystemActions, R.string.commandLine, false, true),
    ExportStats(SystemActions, R.string.exportStats),

    Settings(R.string.settings),
    StarterSettings(Settings, R.string.StarterSettings),
    StarterSubSettings(Settings, R.string.StarterSubSettings, false, true),
    SystemSettings(Settings, R.string.SystemSettings),
    SystemSubSettings(Settings, R.string.SystemSubSettings, false, true),


    RadioSwitch(R.string.radioSwitch),
    BluetoothSwitch(RadioSwitch, R.string.BluetoothSwitch),
    WifiSwitch(RadioSwitch, R.string.WifiSwitch),
    GPSSwitch(RadioSwitch, R.string.GPSSwitch),
    MobileDataSwitch(RadioSwitch, R.string.MobileDataSwitch),
    AirplaneSwitch(RadioSwitch, R.string.AirplaneSwitch),
    SilentSwitch(RadioSwitch, R.string.SilentSwitch),

    ChangeWatchFace(R.string.changeWatchFace),
    TimeToTimer(ChangeWatchFace, R.string.TimeToTimer),
    TimeToTimeZone(ChangeWatchFace, R.string.TimeToTimeZone),
    TimeToSunrise(ChangeWatchFace, R.string.TimeToSunrise),
    TimeToSunset(ChangeWatchFace, R.string.TimeToSunset),
    OptionalLayersSwitch(ChangeWatchFace, R.string.OptionalLayersSwitch),
    ShowNextIndicator(ChangeWatchFace, R.string.ShowNextIndicator),
    ShowPreviousIndicator(ChangeWatchFace, R.string.ShowPreviousIndicator),

    ModeSwitch(R.string.modeSwitch),
    ScreenOff(ModeSwitch, R.string.ScreenOff),
    TimerStartStop(ModeSwitch, R.string.TimerStartStop, false, true),
    ScreenOnGesture(ModeSwitch, R.string.watch_glancing),
    ScreenOffManagement(ModeSwitch, R.string.screen_off_management, false, true),

    ChangeScreen(R.string.changeScreen),
    SwitchOverscan(ChangeScreen, R.string.SwitchOverscan),
    SwitchDpi(ChangeScreen, R.string.SwitchDpi, false, true),

    Rotate90(ChangeScreen, R.string.rotate90),
    Rotate180(ChangeScreen, R.string.rotate180),
    Rotate270(ChangeScreen, R.string.rotate270),

    Hrs(R.string.hrs),
    HrsConnectAndShow(Hrs, R.string.hrs_action_connect),
    HrsAdapterOnConnectAndShow(Hrs, R.string.hrs_action_connect_bluetooth);


    /**
     * True for entries that need an application picked, such as DefaultLauncher and OkGoogle.
     */
    public final boolean requiresApp;
    /**
     * True when the action needs an extra stored value, for example SpeakText or SwitchDpi.
     */
    public final boolean hasValue;
    public final int titleRes;
    /**
     * Title resource of the parent category, or 0 for top-level constants.
     */
    public final int parentTitleRes;

    ActionType(int titleRes, boolean requiresApp, boolean hasValue) {
        // Passing null selects the ActionType-parent constructor, since null cannot be an int, and
        // that constructor turns the null parent into parentTitleRes 0.
        this(null, titleRes, requiresApp, hasValue);
    }

    ActionType(int titleRes) {
        this(titleRes, false, false);
    }

    ActionType(ActionType parent, int titleRes, boolean requiresApp) {
        this(parent, titleRes, requiresApp, false);
    }

    /**
     * Trace for DialNumber(Start, R.string.dialNumber): this overload adds requiresApp false, the
     * next one adds hasValue false, and the ActionType-parent constructor reads Start.titleRes, so
     * DialNumber ends with parentTitleRes equal to R.string.start.
     */
    ActionType(ActionType parent, int titleRes) {
        this(parent, titleRes, false);
    }

    ActionType(ActionType parent, int titleRes, boolean requiresApp, boolean hasValue) {
        this(parent == null ? 0 : parent.titleRes, titleRes, requiresApp, hasValue);
    }

    ActionType(int parentTitleRes, int titleRes, boolean requiresApp, boolean hasValue) {
        this.titleRes = titleRes;
        this.parentTitleRes = parentTitleRes;
        this.requiresApp = requiresApp;
        this.hasValue = hasValue;
    }
}
