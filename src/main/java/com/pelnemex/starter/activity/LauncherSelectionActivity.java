/*
 * Lists every activity returned by getLauncherActivities as a selectable row showing its icon and
 * label. Each row gets a click listener that carries the ResolveInfo and the row's position. Rows
 * are added to the given layout as they are built, and are also returned in the same order.
 * makeComponentIntent turns an ActivityInfo into an explicit intent that names its package and
 * class.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class LauncherSelectionActivity extends ApplicationSelectionActivity {
	
	/**
	 * Started for a result, so the caller matches the reply in onActivityResult by requestCode.
	 */
	public static void startForResult(int requestCode, Activity activity) {
		activity.startActivityForResult(
				new Intent(activity, LauncherSelectionActivity.class), requestCode);
	}

    
    @Override
	protected List getChildViews(final LinearLayout launcherLayout) {
    	final PackageManager pm = getPackageManager();
        final List launchersList = getLauncherActivities(pm);
        final List views = new ArrayList();
        int i = 0;
        for (final Object item : launchersList) {
        	final ResolveInfo resolveInfo = (ResolveInfo)item;
        	Log.i("TimeStarterLog", 
        			"launcher resolveInfo.activityInfo.packageName=" + resolveInfo.activityInfo.packageName);
        	views.add(createItemView(0, 0, resolveInfo.loadIcon(pm), 
        			resolveInfo.loadLabel(pm).toString(), 0, null, i, 0, this, 
        			new LauncherSelectionClickListener(this, resolveInfo, i)));
    	    // The view just appended is the last one in the list, so the layout holds the rows in
    	    // the same order as the returned list.
    	    launcherLayout.addView((View)views.get(views.size() - 1));    
    	    i++;
        }
		return views;
	}

    Intent makeComponentIntent(final ActivityInfo applicationInfo) {
		return new Intent().setComponent(
				new ComponentName(applicationInfo.packageName, applicationInfo.name));
	}
}
