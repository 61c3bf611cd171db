package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable applications and, for the tapped one, the activities it lets others start;
 * a tapped activity is returned as "package/class". Back in the activity list returns to the
 * applications.
 */
public class ApplicationPartSelectionActivity extends ScrollableLayoutActivity {

    /** The application whose activities are shown; null while the applications are shown. */
    private String selectedPackage;

    public static void start(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, ApplicationPartSelectionActivity.class), requestCode);
    }

    /**
     * The class part of "package/class"; null when the value has no class.
     */
    public static String getClassName(String value) {
        int index = value.indexOf('/');
        return index < 0 ? null : value.substring(index + 1);
    }

    /**
     * The package part of "package/class".
     */
    public static String getPackageName(String value) {
        return ApplicationSelectionActivity.getPackageName(value);
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(R.string.ApplicationPart);
        PackageManager manager = getPackageManager();
        List views = new ArrayList();
        if (selectedPackage == null) {
            List<ApplicationInfo> applications = ApplicationSelectionActivity.getLaunchableApplications(manager);
            for (int i = 0; i < applications.size(); i++) {
                ApplicationInfo info = applications.get(i);
                View view = createItemView(0, 0, info.loadIcon(manager), info.loadLabel(manager).toString(), 0, null, i, 0, this,
                        new PartClickListener(this, info.packageName, null));
                layout.addView(view);
                views.add(view);
            }
        } else {
            ActivityInfo[] activities = null;
            try {
                PackageInfo packageInfo = manager.getPackageInfo(selectedPackage, PackageManager.GET_ACTIVITIES);
                activities = packageInfo.activities;
            } catch (PackageManager.NameNotFoundException e) {
                Log.i("TimeStarterLog", "Package not found - " + selectedPackage);
            }
            if (activities != null) {
                for (int i = 0; i < activities.length; i++) {
                    ActivityInfo info = activities[i];
                    // Only activities other applications may start can be launched by an action.
                    if (!info.exported) {
                        continue;
                    }
                    View view = createItemView(0, 0, info.loadIcon(manager), info.loadLabel(manager) + "\n" + info.name, 0, null, i, 0, this,
                            new PartClickListener(this, info.packageName, info.name));
                    layout.addView(view);
                    views.add(view);
                }
            }
        }
        return views;
    }

    /**
     * A package without a class opens its activity list; with a class the part is returned.
     */
    void onPartSelected(View view, String packageName, String className) {
        animateTouchResponse(view);
        if (className == null) {
            selectedPackage = packageName;
            rebuildViews();
            scrollView.scrollTo(0, 0);
        } else {
            ActivityUtils.setActionResult(packageName + '/' + className, this);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectedPackage != null) {
            selectedPackage = null;
            rebuildViews();
        } else {
            super.onBackPressed();
        }
    }

    static class PartClickListener implements View.OnClickListener {
        private final ApplicationPartSelectionActivity activity;
        private final String packageName;
        private final String className;

        PartClickListener(ApplicationPartSelectionActivity activity, String packageName, String className) {
            this.activity = activity;
            this.packageName = packageName;
            this.className = className;
        }

        @Override
        public void onClick(View view) {
            activity.onPartSelected(view, packageName, className);
        }
    }
}
