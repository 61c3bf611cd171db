/*
 * Builds a settings menu from the SettingsMenuItem constants and shows only the items whose group
 * matches the requested level. Level 1 is reached through the Tools item. In normal mode a tap
 * opens the matching screen. In selection mode a tap ends the activity with a result describing
 * the chosen action. The result is either a plain item ordinal or a "<group>_<sub-action>" string
 * for groups 5 to 7. The same prefixes, plus 8 for timers, are decoded by launchAction and
 * findAction. lastFlag records the UI flag so that onResume can rebuild the menu after UI settings
 * change.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ItemContent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ScrollableLayoutActivity {
    /**
     * Cached once, so an ordinal read from an action string indexes straight into this array.
     */
    private static final SettingsMenuItem[] actions = SettingsMenuItem.values();

    /**
     * Holds a view for every item, including those not shown at the current level.
     */
    HorizontalScrollView[] actionViews = new HorizontalScrollView[actions.length];

    /**
     * Records getUiFlag() when the menu is built, and again before UI settings open, so onResume
     * can detect a change.
     */
    private boolean lastFlag;

    public static void start(Context parent) {
        startForResult(parent, 0, false, null, 0);
    }

    public static void startForResult(Context parent, int level, boolean selectMode, Activity activity,
                                      int requestCode) {
        // The intent is built from the application context. It is started for a result only when
        // an activity is given.
        Intent intent = new Intent(Application.instance, SettingsActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("forSelection", selectMode);
        if (activity == null) {
            ActivityUtils.startActivity(intent);
        } else activity.startActivityForResult(intent, requestCode);
    }

    public static void launchAction(String actionString, Activity activity) {
        int index = actionString.indexOf('_');
        // Requires a prefix before the underscore. For example, "6_12" passes "12" to
        // SystemSettingsActivity.performAction, and a prefix other than 5 to 8 does nothing.
        if (index > 0) {
            int type = Integer.parseInt(actionString.substring(0, index));
            switch (type) {
                case 5:
                    UiSettingsActivity.applyAction(actionString.substring(index + 1), activity);
                    break;
                case 6:
                    SystemSettingsActivity.performAction(actionString.substring(index + 1), activity);
                    break;
                case 7:
                    AdvancedSettingsActivity.performAction(actionString.substring(index + 1), activity);
                    break;
                case 8:
                    TimerListActivity.start(activity, Integer.parseInt(actionString.substring(index + 1)));
                    break;
            }
        } else {
            // A plain string such as "3" is an ordinal into actions and runs that item in normal
            // mode with no view to animate.
            int id = Integer.parseInt(actionString);
            handleAction(actions[id], false, null, activity);
        }
    }

    public static String getActionString(Intent intent) {
        int id = intent.getIntExtra("actionOrdinal", -1);
        // An ordinal extra, set by handleAction in selection mode, takes priority. Ordinal 4
        // becomes "4"; otherwise the "actionString" extra from onActivityResult is returned.
        return id < 0 ? intent.getStringExtra("actionString") : "" + id;
    }

    public static ItemContent findAction(String actionString, Context context) {
        // Stays null for an unknown prefix.
        ItemContent content = null;
        int index = actionString.indexOf('_');
        if (index > 0) {
            int type = Integer.parseInt(actionString.substring(0, index));
            switch (type) {
                case 5:
                    content = UiSettingsActivity.createActionInfo(actionString.substring(index + 1), context);
                    break;
                case 6:
                    content = SystemSettingsActivity.buildItemInfo(actionString.substring(index + 1), context);
                    break;
                case 7:
                    content = AdvancedSettingsActivity.createItem(actionString.substring(index + 1), context);
                    break;
                case 8:
                    content = TimerListActivity.isSelected(Integer.parseInt(actionString.substring(index + 1)));
                    break;
            }
        } else {
            int ordinal = Integer.parseInt(actionString);
            // Plain ordinals are described only by their item's title and icon resources.
            content = new ItemContent(null, null, actions[ordinal].titleRes, actions[ordinal].iconRes);
        }
        return content;
    }

    public static void showAbout(Context context) {
        String text = "Version " + Application.getVersionName(context.getPackageManager()) + "\n\n" +
                context.getResources().getString(R.string.web_site) + "\n";
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = 15;
        textView.setText(text);
        textView.setTextSize(20);
        textView.setGravity(Gravity.CENTER);
        // Turns the web address in the text into a tappable link.
        Linkify.addLinks(textView, Linkify.WEB_URLS);
        layout.addView(textView);

        AlertDialog alertDialog = new ConfirmDialog(context);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(R.string.app_name);
        alertDialog.setIcon(R.drawable.about);

        alertDialog.setView(layout);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new DismissClickListener());

        alertDialog.show();
    }

    @Override
    protected List getChildViews(LinearLayout parent) {
        int level = getIntent().getIntExtra("level", 0);
        boolean selectMode = getIntent().getBooleanExtra("forSelection", false);
        // The title changes only in selection mode; otherwise the default title stays.
        if (selectMode) setTitle(R.string.selection);

        // Taken before the views are built, so onResume compares against the state this menu was
        // built under.
        lastFlag = getUiFlag();
        List viewList = new ArrayList();
        for (SettingsMenuItem item : actions) {
            int ordinal = item.ordinal();
            actionViews[item.ordinal()] = createItemView(item.iconRes, item.titleRes, null, null,
                    item == SettingsMenuItem.IndicatorDirectory ? R.string.long_touch_selects_directory : 0,
                    null, ordinal, 0, this, new SettingsClickListener(this, item, selectMode));
            // Every item gets a view, but only those in the requested group are added to the
            // layout and returned.
            if (level == item.group) {
                parent.addView(actionViews[ordinal]);
                viewList.add(actionViews[ordinal]);
            }
        }
        return viewList;
    }

    static void handleAction(SettingsMenuItem item, boolean selectMode, View v, Activity activity) {
        if (v != null) animateTouchResponse(v);
        // In selection mode, items with their own sub-lists open them with request codes 5, 6 and
        // 7. onActivityResult turns those codes into prefixed action strings.
        if (selectMode) {
            switch (item) {
                case UiSettings:
                    UiSettingsActivity.startForSelection(5, activity, true);
                    break;
                case Tools:
                    // Opens level 1 in selection mode with request code 4, so its result is passed
                    // straight back in onActivityResult.
                    startForResult(activity, 1, true, activity, 4);
                    break;
                case TimerSettings:
                    TimerListActivity.startSelection(activity, new ResultListener(activity));
                    break;
                case SystemDefaults:
                    SystemSettingsActivity.launchForSelection(6, activity);
                    break;
                case Advanced:
                    AdvancedSettingsActivity.startForSelection(7, activity);
                    break;
                case ClockSelection:
                case GestureSettings:
                case GlobalActions:
                case ActionPanels:
                case Activity:
                case Widgets:
                case Conditionals:
                case WatchGlancing:
                case Weather:
                case TimeDiffs:
                case TimeZones:
                default:
                    // Every other item, including About and IndicatorDirectory, ends selection by
                    // returning its ordinal.
                    Intent intent = new Intent();
                    intent.putExtra("actionOrdinal", item.ordinal());
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                    break;
            }
        } else {
            switch (item) {
                case IndicatorDirectory:
                    DirectoryActivity.start(activity);
                    break;
                case ClockSelection:
                    showIndicatorSelection(activity);
                    break;
                case GestureSettings:
                    GesturesSettingsActivity.launch(activity);
                    break;
                case GlobalActions:
                    GlobalActionsActivity.start(activity);
                    break;
                case ActionPanels:
                    ActionPanelsActivity.start(activity);
                    break;
                case UiSettings:
                    if (activity instanceof SettingsActivity) {
                        SettingsActivity currentSettings = (SettingsActivity) activity;
                        // The flag is refreshed here, so a change made in UI settings is handled
                        // by the request-code-2 result rather than by onResume.
                        currentSettings.lastFlag = currentSettings.getUiFlag();
                    }
                    UiSettingsActivity.startForSelection(2, activity, false);
                    break;
                case Tools:
                    startForResult(activity, 1, false, activity, 0);
                    break;
                case Conditionals:
                    ConditionalActionListActivity.start(activity);
                    break;
                case WatchGlancing:
                    WatchGlancingActivity.start(activity);
                    break;
                case Activity:
                    DistanceActivity.launch(activity);
                    break;
                case Weather:
                    WeatherUpdateActivity.launch(activity);
                    break;
                case TimerSettings:
                    TimerListActivity.startSelection(activity, new TimerListListener(activity));
                    break;
                case TimeDiffs:
                    TimeDifferenceActivity.launch(activity);
                    break;
                case TimeZones:
                    TimeZonesActivity.start(activity);
                    break;
                case Widgets:
                    // Widgets open only on API 16 and above; on older versions the tap does
                    // nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        WidgetListActivity.startForPanel(-1, activity);
                    }
                    break;
                case SystemDefaults:
                    SystemSettingsActivity.launch(activity);
                    break;
                case Advanced:
                    AdvancedSettingsActivity.start(activity);
                    break;
                case About:
                    showAbout(activity);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        String actionString = null;
        switch (requestCode) {
            // Code 1 comes from indicator selection started by showIndicatorSelection, and closes
            // this menu.
            case 1:
                finish();
                break;
            case 2:
                if (UiSettingsActivity.hasChanges(data)) {
                    // From API 11 recreate() rebuilds in place. On older versions the menu is
                    // restarted with the same level and mode, but not for a result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) recreate();
                    else {
                        finish();
                        Intent intent = getIntent();
                        startForResult(this, intent.getIntExtra("level", 0), intent.getBooleanExtra("forSelection", false),
                                null, 0);
                    }
                }
                break;
            case 4:
                setResult(Activity.RESULT_OK, data);
                finish();
                break;
            // Cases 5-7 fall through so the selected sub-action is prefixed with its settings group
            case 5:
                // For example, code 6 with sub-action ordinal 3 gives "6_3", which launchAction
                // later sends to SystemSettingsActivity.
                actionString = "5_" + UiSettingsActivity.getActionOrdinal(data);
            case 6:
                if (actionString == null) actionString = "6_" + SystemSettingsActivity.getActionOrdinal(data);
            case 7:
                if (actionString == null) actionString = "7_" + AdvancedSettingsActivity.getActionOrdinal(data);
                Intent intent = new Intent().putExtra("actionString", actionString);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

    private static void showIndicatorSelection(Context context) {
        String indicatorDir = Application.instance.settings.getIndicatorDirectory();
        // The checks run in order: no directory set, directory missing on disk, then no indicators
        // found. Each case shows a toast and stops.
        if (indicatorDir == null)
            Toast.makeText(context, R.string.no_indicator_directory, Toast.LENGTH_SHORT).show();
        else if (!new File(indicatorDir).exists())
            Toast.makeText(context, R.string.indicator_directory_missing, Toast.LENGTH_SHORT).show();
        else {
            List indicatorList = Application.instance.getIndicators();
            if (indicatorList == null || indicatorList.size() == 0)
                Toast.makeText(context, R.string.no_indicator_found,
                        Toast.LENGTH_SHORT).show();
            else if (context instanceof SettingsActivity) {
                // From this menu it starts for result code 1, so a selection there also closes the
                // menu.
                IndicatorSelectionActivity.startForResult((SettingsActivity) context, 1);
            } else {
                IndicatorSelectionActivity.start(context);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the UI flag changed since the menu was built, the menu restarts with a fade. The new
        // intent has no extras, so it opens at level 0 in normal mode.
        if (lastFlag != getUiFlag()) {
            finish();
            startActivity(new Intent(this, SettingsActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
