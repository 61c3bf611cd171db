package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnemex.starter.Accessibility;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.Constants;
import com.pelnemex.starter.PersistentSettings;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.state.base.OnOff;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Advanced tools: export and import of the settings, root use, wear mode, and the diagnostic
 * views (drawing statistics, window events, log). Like the other settings lists it either runs the
 * chosen item or returns its ordinal to the caller.
 */
public class AdvancedSettingsActivity extends ScrollableLayoutActivity {

    enum AdvancedSettingsItem {
        ExportSettings(R.drawable.export, R.string.exportSettings),
        ImportSettings(R.drawable.import_, R.string.importSettings),
        UseRoot(R.drawable.root, R.string.useRoot),
        EnforceWear(R.drawable.wear, R.string.wearMode),
        PaintStats(R.drawable.palette, R.string.paintStats),
        WindowEvents(R.drawable.window_selection, R.string.windowEvents),
        Logs(R.drawable.info, R.string.debugInfo),
        SwipeParameters(R.drawable.gesture, R.string.swipeParameters),
        ProcessorLoadMonitoring(R.drawable.processor, R.string.processorLoadMonitoring);

        final int iconRes;
        final int labelRes;

        AdvancedSettingsItem(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }
    }

    /** Ordinals are stored in actions, so the order of the items must stay. */
    private static final AdvancedSettingsItem[] items = AdvancedSettingsItem.values();

    HorizontalScrollView[] itemViews = new HorizontalScrollView[items.length];

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdvancedSettingsActivity.class));
    }

    public static void startForSelection(int requestCode, Activity activity) {
        Intent intent = new Intent(activity, AdvancedSettingsActivity.class);
        intent.putExtra("forSelection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int getActionOrdinal(Intent data) {
        return data.getIntExtra("actionOrdinal", 0);
    }

    public static void performAction(String ordinalString, Activity activity) {
        execute(items[Integer.parseInt(ordinalString)], false, null, activity);
    }

    public static ItemContent createItem(String ordinalString, Context context) {
        AdvancedSettingsItem item = items[Integer.parseInt(ordinalString)];
        return new ItemContent(item.labelRes, item.iconRes);
    }

    /**
     * The settings file: the application's own preferences file, or (exported) its copy in the
     * external storage.
     */
    public static File getSettingsFile(boolean exported, Context context) {
        String name = Constants.SETTINGS_PREFERENCES + ".xml";
        if (exported) {
            return new File(Environment.getExternalStorageDirectory(), name);
        }
        return new File(new File(context.getApplicationInfo().dataDir, "shared_prefs"), name);
    }

    /** On or off, for the switch items; 0 for the others. */
    private static int getStateRes(AdvancedSettingsItem item) {
        switch (item) {
            case UseRoot:
                return Application.instance.settings.isUseRoot() ? R.string.modeOn : R.string.modeOff;
            case EnforceWear:
                return Application.instance.settings.isEnforceWear() ? R.string.modeOn : R.string.modeOff;
            case ProcessorLoadMonitoring:
                return Application.instance.settings.isMonitorProcessorLoad() ? R.string.modeOn : R.string.modeOff;
            default:
                return 0;
        }
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(R.string.advanced);
        boolean forSelection = getIntent().getBooleanExtra("forSelection", false);
        List views = new ArrayList();
        for (AdvancedSettingsItem item : items) {
            int index = item.ordinal();
            // A switch's state line gets id 100 + ordinal, so it can be updated.
            int stateRes = getStateRes(item);
            itemViews[index] = createItemView(item.iconRes, item.labelRes, null, null, stateRes, null, 0, stateRes != 0 ? 100 + index : 0, this,
                    new AdvancedSettingsClickListener(this, item, forSelection));
            layout.addView(itemViews[index]);
            views.add(itemViews[index]);
        }
        return views;
    }

    static void execute(AdvancedSettingsItem item, boolean forSelection, View view, Activity activity) {
        if (view != null) {
            animateTouchResponse(view);
        }
        if (forSelection) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("actionOrdinal", item.ordinal()));
            activity.finish();
            return;
        }
        PersistentSettings settings = Application.instance.settings;
        switch (item) {
            case ExportSettings:
                showResult(copy(getSettingsFile(false, activity), getSettingsFile(true, activity)), getSettingsFile(true, activity), activity);
                break;
            case ImportSettings:
                showResult(importSettings(getSettingsFile(true, activity), activity), getSettingsFile(true, activity), activity);
                break;
            case UseRoot:
                settings.setUseRoot(!settings.isUseRoot());
                break;
            case EnforceWear:
                settings.setEnforceWear(!settings.isEnforceWear());
                break;
            case PaintStats:
                PaintStatsActivity.start(activity);
                break;
            case WindowEvents:
                String[] events = Accessibility.getEventLog();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i + 1 < events.length; i += 2) {
                    sb.append(events[i + 1]).append('\n').append(events[i]).append("\n\n");
                }
                MessageActivity.show(sb.toString(), activity);
                break;
            case Logs:
                CrashActivity.start(activity);
                break;
            case SwipeParameters:
                SwipeParametersActivity.launch(activity);
                break;
            case ProcessorLoadMonitoring:
                Application.globalState.system.processor.processorLoadMonitoringState.setValue(OnOff.fromBoolean(!settings.isMonitorProcessorLoad()));
                break;
        }
        int stateRes = getStateRes(item);
        if (stateRes != 0 && activity instanceof AdvancedSettingsActivity) {
            ((android.widget.TextView) activity.findViewById(100 + item.ordinal())).setText(stateRes);
        }
    }

    private static void showResult(String problem, File file, Context context) {
        if (problem == null) {
            Toast.makeText(context, context.getResources().getString(R.string.operationComplete) + " - " + file, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.actionProblem) + " - " + problem, Toast.LENGTH_LONG).show();
        }
    }

    /** Returns null, or the problem. */
    private static String copy(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return null;
        } catch (Exception e) {
            Log.e("TimeStarterLog", "Settings copy problem", e);
            return e.toString();
        }
    }

    /**
     * Writes every value of an exported preferences file into the settings and reloads them, so
     * the running application uses them at once. Returns null, or the problem.
     */
    static String importSettings(File file, Context context) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(Constants.SETTINGS_PREFERENCES, Context.MODE_PRIVATE).edit();
            InputStream in = new FileInputStream(file);
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                        continue;
                    }
                    String type = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if ("string".equals(type)) {
                        editor.putString(name, parser.nextText());
                    } else if ("int".equals(type)) {
                        editor.putInt(name, Integer.parseInt(value));
                    } else if ("long".equals(type)) {
                        editor.putLong(name, Long.parseLong(value));
                    } else if ("float".equals(type)) {
                        editor.putFloat(name, Float.parseFloat(value));
                    } else if ("boolean".equals(type)) {
                        editor.putBoolean(name, Boolean.parseBoolean(value));
                    }
                }
            } finally {
                in.close();
            }
            editor.commit();
            Application.instance.settings = PersistentSettings.fromContext(context);
            return null;
        } catch (Exception e) {
            Log.e("TimeStarterLog", "Settings import problem", e);
            return e.toString();
        }
    }

    static class AdvancedSettingsClickListener implements View.OnClickListener {
        private final AdvancedSettingsActivity activity;
        private final AdvancedSettingsItem item;
        private final boolean forSelection;

        AdvancedSettingsClickListener(AdvancedSettingsActivity activity, AdvancedSettingsItem item, boolean forSelection) {
            this.activity = activity;
            this.item = item;
            this.forSelection = forSelection;
        }

        @Override
        public void onClick(View view) {
            AdvancedSettingsActivity.execute(item, forSelection, activity.itemViews[item.ordinal()], activity);
        }
    }
}
