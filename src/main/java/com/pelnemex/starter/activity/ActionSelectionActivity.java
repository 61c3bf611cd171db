package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.alarm.BrightnessController;
import com.pelnemex.starter.alarm.LevelRecord;
import com.pelnemex.starter.alarm.SystemVolumeControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.rallerel.chooser.FileSearchActivity;

/**
 * Two-level list of the actions: the top level holds the single actions and the groups, a tapped
 * group shows its actions. An action that needs data first opens the screen that edits it; the
 * result carries the action type and its data (parseAction, parseData).
 */
public class ActionSelectionActivity extends ScrollableLayoutActivity {

    private static final ActionType[] types = ActionType.values();

    /** Request codes of the data screens are this plus the action ordinal. */
    private static final int EDIT_REQUEST = 100;
    /** TimerStartStop: the timer is chosen (ActionSelectionListener uses 20), then its actions. */
    private static final int TIMER_REQUEST = 20;
    private static final int TIMER_ACTIONS_REQUEST = 21;
    /** SoundSingleLevels: the sound channel is chosen, then its level. */
    private static final int SOUND_LEVEL_REQUEST = 22;

    /** The group shown, or null for the top level. */
    private ActionType group;
    /** The action whose data is being edited. */
    private ActionType editedType;
    /** The sound channel chosen for a SoundSingleLevels action. */
    private String soundChannel;

    private Map<ActionType, View> rows = new HashMap<ActionType, View>();

    /**
     * forPanel selects the actions of a panel item: the level sliders are offered and "no action"
     * is not; for gestures it is the other way round.
     */
    public static void launch(int requestCode, boolean forPanel, Activity activity) {
        Intent intent = new Intent(activity, ActionSelectionActivity.class);
        intent.putExtra("forPanelExtraName", forPanel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The chosen action, or null when the result has none.
     */
    public static ActionType parseAction(Intent data) {
        String name = data.getStringExtra("actionTypeExtraName");
        return name == null ? null : ActionType.valueOf(name);
    }

    /**
     * The data of the chosen action; null for actions without data.
     */
    public static String parseData(Intent data) {
        return data.getStringExtra(ActivityUtils.ACTION_DATA_EXTRA);
    }

    public static int getIconResId(ActionType type, Context context) {
        switch (type) {
            case NoAction: return R.drawable.cancel;
            case ActionPanel: return R.drawable.action_panel;
            case BrightnessLevel: return R.drawable.brightness;
            case SoundLevels: return R.drawable.level;
            case BrightnessSingleLevel: return R.drawable.bright05;
            case SoundSingleLevels: return R.drawable.level05;
            case Start: return R.drawable.start;
            case DefaultLauncher: return R.drawable.icon;
            case Application: return R.drawable.applications;
            case ApplicationPart: return R.drawable.applications;
            case Dial: return R.drawable.phone;
            case DialNumber: return R.drawable.dial;
            case Search: return R.drawable.search;
            case OkGoogle: return R.drawable.ok_google;
            case PlaySound: return R.drawable.sound_levels;
            case Vibrate: return R.drawable.vibration_profile;
            case ShowNotifications: return R.drawable.notification;
            case ShowWeather: return R.drawable.weather;
            case UpdateWeather: return R.drawable.import_;
            case OpenFile: return R.drawable.folder;
            case SpeakTime: return R.drawable.speak_time;
            case SpeakText: return R.drawable.speak;
            case ExportAndOpenGpsTrack: return R.drawable.distance_kml;
            case ExportGpsTrack: return R.drawable.export;
            case Reset: return R.drawable.reset;
            case ResetMobileDataCounter: return R.drawable.mobile_data_bytes;
            case ResetStepCounter: return R.drawable.steps;
            case ResetSteps: return R.drawable.steps;
            case ResetCalories: return R.drawable.energy;
            case ResetDistance: return R.drawable.distance;
            case SystemActions: return R.drawable.system_actions;
            case HideTimeStarter: return R.drawable.off_to_starter;
            case ShowRecents: return R.drawable.recents;
            case ShowHomeScreen: return R.drawable.button_home;
            case CommandLine: return R.drawable.cmd;
            case ExportStats: return R.drawable.processor;
            case Settings: return R.drawable.gears_small;
            case StarterSettings: return R.drawable.ic_launcher;
            case StarterSubSettings: return R.drawable.sub_gears;
            case SystemSettings: return R.drawable.gears_small;
            case SystemSubSettings: return R.drawable.ts_sub_settings;
            case RadioSwitch: return R.drawable.radio_switch;
            case BluetoothSwitch: return R.drawable.bluetooth;
            case WifiSwitch: return R.drawable.wifi_switch;
            case GPSSwitch: return R.drawable.gps;
            case MobileDataSwitch: return R.drawable.mobile_data;
            case AirplaneSwitch: return R.drawable.flight_mode;
            case SilentSwitch: return R.drawable.sound_switch;
            case ChangeWatchFace: return R.drawable.switch_clock;
            case TimeToTimer: return R.drawable.time_to_timer;
            case TimeToTimeZone: return R.drawable.time_zones;
            case TimeToSunrise: return R.drawable.sunrise;
            case TimeToSunset: return R.drawable.sunset;
            case OptionalLayersSwitch: return R.drawable.optional_switch;
            case ShowNextIndicator: return R.drawable.next_clock;
            case ShowPreviousIndicator: return R.drawable.prev_clock;
            case ModeSwitch: return R.drawable.mode_switch;
            case ScreenOff: return R.drawable.screen_off;
            case TimerStartStop: return R.drawable.timer;
            case ScreenOnGesture: return R.drawable.watch_glancing;
            case ScreenOffManagement: return R.drawable.no_screen_off;
            case ChangeScreen: return R.drawable.change_screen;
            case SwitchOverscan: return R.drawable.sqare_to_round;
            case SwitchDpi: return R.drawable.size_switch;
            case Rotate90: return R.drawable.rotate90;
            case Rotate180: return R.drawable.rotate180;
            case Rotate270: return R.drawable.rotate270;
            case Hrs: return R.drawable.heart_red;
            case HrsConnectAndShow: return R.drawable.heart_rate;
            case HrsAdapterOnConnectAndShow: return R.drawable.heart_signal;
            default: return 0;
        }
    }

    /**
     * The icon as a drawable, for an action without an icon resource the default activity icon.
     */
    public static Drawable getIcon(ActionType type, Context context) {
        int resId = getIconResId(type, context);
        return resId != 0 ? getDrawableCompat(context.getResources(), resId) : context.getPackageManager().getDefaultActivityIcon();
    }

    /**
     * A group is an entry that other entries name as their parent.
     */
    static boolean isGroup(ActionType type) {
        if (type.parentTitleRes != 0) {
            return false;
        }
        for (ActionType other : types) {
            if (other.parentTitleRes == type.titleRes) {
                return true;
            }
        }
        return false;
    }

    private boolean isOffered(ActionType type) {
        boolean forPanel = getIntent().getBooleanExtra("forPanelExtraName", false);
        switch (type) {
            case NoAction:
                return !forPanel;
            case BrightnessLevel:
            case SoundLevels:
                return forPanel;
            default:
                return true;
        }
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(group == null ? R.string.action_selection : group.titleRes);
        rows.clear();
        List views = new ArrayList();
        for (ActionType type : types) {
            boolean shown = group == null ? type.parentTitleRes == 0 : type.parentTitleRes == group.titleRes;
            if (!shown || !isOffered(type)) {
                continue;
            }
            View view = createItemView(getIconResId(type, this), type.titleRes, null, null, 0, null, 0, 0, this,
                    new ActionSelectionClickListener(this, type));
            layout.addView(view);
            views.add(view);
            rows.put(type, view);
        }
        return views;
    }

    @Override
    public void onBackPressed() {
        if (group != null) {
            group = null;
            rebuildViews();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A tapped entry: a group opens, an action with data opens its data screen, any other action
     * is chosen once the touch animation has started.
     */
    void editNewAction(ActionType type) {
        View row = rows.get(type);
        if (row != null) {
            animateTouchResponse(row);
        }
        if (isGroup(type)) {
            group = type;
            rebuildViews();
            scrollView.scrollTo(0, 0);
            return;
        }
        editedType = type;
        int request = EDIT_REQUEST + type.ordinal();
        switch (type) {
            case ActionPanel:
                ActionPanelsActivity.startForResult(request, this);
                break;
            case BrightnessSingleLevel:
                LevelActivity.start(new BrightnessController(), request, this);
                break;
            case SoundSingleLevels:
            case SoundLevels:
                SoundChannelSelectionActivity.start(request, this);
                break;
            case DefaultLauncher:
                LauncherSelectionActivity.startForResult(request, this);
                break;
            case Application:
                ApplicationSelectionActivity.start(request, this);
                break;
            case ApplicationPart:
                ApplicationPartSelectionActivity.start(request, this);
                break;
            case DialNumber:
                // The multiline form of the text screen takes a phone number.
                TextActivity.launchMultiline(null, request, this);
                break;
            case PlaySound:
                SoundActivity.start(request, this);
                break;
            case Vibrate:
                VibrationActivity.start(null, request, this);
                break;
            case OpenFile:
                FileSearchActivity.startFilePicker(Environment.getExternalStorageDirectory(),
                        getResources().getString(R.string.openFile), this, request, getEffectiveThemeId());
                break;
            case SpeakText:
                SpeakOrShowActivity.start(null, request, this);
                break;
            case CommandLine:
                CommandLineActivity.start(null, request, this);
                break;
            case StarterSubSettings:
                SettingsActivity.startForResult(this, 0, true, this, request);
                break;
            case SystemSubSettings:
                SubSettingsSelectionActivity.start(request, this);
                break;
            case TimerStartStop:
                TimerListActivity.startSelection(this, new ActionSelectionListener(this));
                break;
            case ScreenOffManagement:
                ScreenOffTargetActivity.start(false, 0, request, this);
                break;
            case SwitchDpi:
                DpiSelectionActivity.startForResult(request, this);
                break;
            default:
                getWindow().getDecorView().postDelayed(new ActionSelectionRunnable(this, type), 100);
                break;
        }
    }

    /**
     * Returns an action without data.
     */
    void selectAction(ActionType type) {
        finishWithAction(type, null);
    }

    private void finishWithAction(ActionType type, String data) {
        Intent intent = new Intent();
        intent.putExtra("actionTypeExtraName", type.name());
        intent.putExtra(ActivityUtils.ACTION_DATA_EXTRA, data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || editedType == null) {
            return;
        }
        if (requestCode == TIMER_REQUEST) {
            CountTimer timer = TimerListActivity.getSelectedTimer(data);
            TimerActionsActivity.launch(TIMER_ACTIONS_REQUEST, timer, this);
            return;
        }
        if (requestCode == TIMER_ACTIONS_REQUEST) {
            finishWithAction(ActionType.TimerStartStop, TimerActionsActivity.getActionData(data));
            return;
        }
        if (requestCode == SOUND_LEVEL_REQUEST) {
            LevelRecord record = LevelActivity.parseResult(data);
            record.suffix = soundChannel;
            finishWithAction(ActionType.SoundSingleLevels, record.toString());
            return;
        }
        if (requestCode != EDIT_REQUEST + editedType.ordinal()) {
            return;
        }
        String value;
        switch (editedType) {
            case ActionPanel:
                value = String.valueOf(ActionPanelsActivity.getPanelIdResult(data));
                break;
            case BrightnessSingleLevel:
                value = LevelActivity.parseResult(data).toString();
                break;
            case SoundSingleLevels:
                soundChannel = SoundChannelSelectionActivity.getFieldNameExtra(data);
                LevelActivity.start(new SystemVolumeControl(soundChannel), SOUND_LEVEL_REQUEST, this);
                return;
            case SoundLevels:
                value = SoundChannelSelectionActivity.getFieldNameExtra(data);
                break;
            case DialNumber:
                value = TextActivity.getText();
                break;
            case PlaySound:
                value = SoundActivity.getSoundData(data).toString();
                break;
            case Vibrate:
                value = VibrationActivity.readVibration(data).toString();
                break;
            case OpenFile:
                value = FileSearchActivity.getResultFile(data).getAbsolutePath();
                break;
            case SpeakText:
                value = SpeakOrShowActivity.getSettings().toString();
                break;
            case CommandLine:
                value = CommandLineActivity.getCommand(data).toString();
                break;
            case StarterSubSettings:
                value = SettingsActivity.getActionString(data);
                break;
            case SystemSubSettings:
                value = SubSettingsSelectionActivity.getFieldNameExtra(data);
                break;
            case ScreenOffManagement:
                value = ScreenOffTargetActivity.getActionData(data);
                break;
            case SwitchDpi:
                value = DpiSelectionActivity.getSelectedDpi(data).name();
                break;
            default:
                // DefaultLauncher, Application, ApplicationPart
                value = parseData(data);
                break;
        }
        finishWithAction(editedType, value);
    }
}
