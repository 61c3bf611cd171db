/*
 * Lists system settings screens that can be opened on this device and returns the chosen one's
 * Settings field name as "fieldNameExtra". getChildViews turns each ACTION_ string constant of
 * Settings into an intent, keeps those that some activity resolves with a non-blank label, sorts
 * them and shows one row per distinct sort key. A row's click listener calls selectItem, which
 * animates the row and finishes with the result.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.rallerel.util.FieldInfo;
import ru.rallerel.util.FieldScanner;

public class SubSettingsSelectionActivity extends ScrollableLayoutActivity {

	@Override
	protected List getChildViews(LinearLayout layout) {
		PackageManager packageManager = getPackageManager();
		// String constants are read by reflection, so the list follows the ACTION_ fields present
		// on the running platform.
		List<FieldInfo> fs = FieldScanner.findFields(Settings.class, true, "ACTION_", null, true, String.class);
		List<SubSettingsEntry> entries = new ArrayList<SubSettingsEntry>();
		for (int i=0; i<fs.size(); i++) {
			String fName = fs.get(i).name;
			Intent subSettingsIntent;
			try {
				Field field = Settings.class.getField(fName);
				String value = (String)field.get(null);
				subSettingsIntent = new Intent(value);
			} catch (Exception ex) {
				Log.i("TimeStarterLog", "Problem with field " + fName + " - " + ex);
				continue;
			}
			// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, i.e.
			// those an implicit startActivity could open; actions with no such activity are
			// skipped.
			List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(subSettingsIntent,
					PackageManager.MATCH_DEFAULT_ONLY);
			if (resInfos == null || resInfos.size() <= 0)
				continue;
			// Only the first resolving activity supplies the label and the icon.
			ResolveInfo resolveInfo = resInfos.get(0);
			String label = resolveInfo.loadLabel(packageManager).toString();
			Log.i("TimeStarterLog", "Sub-settings " + fName + "[" + (resInfos.size())
					+ "], label=" + label);
			if (label == null || label.trim().equals(""))
				continue;
			entries.add(new SubSettingsEntry(resolveInfo, fName, label));
		}
		Collections.sort(entries, new SubSettingsComparator(this));
		List<View> views = new ArrayList<View>();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < entries.size(); i++) {
			SubSettingsEntry entry = entries.get(i);
			// After sorting, an entry whose sort key was already shown is skipped, so entries
			// sharing a key appear once.
			if (labels.contains(entry.sortKey))
				continue;
			labels.add(entry.sortKey);
			views.add(createItemView(0, 0, entry.resolveInfo.loadIcon(packageManager), entry.sortKey, 0, null, i, 0,
					this, new SubSettingsClickListener(this, entry, views.size())));
			layout.addView(views.get(views.size() - 1));
		}

		return views;
	}

	void selectItem(String fieldName, int position) {
		animateTouchResponse(views[position]);
		setResult(RESULT_OK, new Intent().putExtra("fieldNameExtra", fieldName));
		finish();
	}

	public static String getFieldNameExtra(Intent data) {
		return data.getStringExtra("fieldNameExtra");
	}

	public static void start(int requestNumber, Activity parent) {
		Intent intent = new Intent(parent, SubSettingsSelectionActivity.class);
		parent.startActivityForResult(intent, requestNumber);
	}

}
