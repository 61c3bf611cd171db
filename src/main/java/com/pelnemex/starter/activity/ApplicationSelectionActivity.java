package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the launchable applications; a tap returns the application key "package/class" of its
 * launch activity as the action data.
 */
public class ApplicationSelectionActivity extends ScrollableLayoutActivity {

    public static void start(int requestCode, Activity activity) {
        activity.startActivityForResult(new Intent(activity, ApplicationSelectionActivity.class), requestCode);
    }

    /**
     * Installed applications that have a launch activity, sorted by label.
     */
    public static List<ApplicationInfo> getLaunchableApplications(PackageManager manager) {
        List<ApplicationInfo> result = new ArrayList<ApplicationInfo>();
        for (ApplicationInfo info : manager.getInstalledApplications(0)) {
            if (manager.getLaunchIntentForPackage(info.packageName) != null) {
                result.add(info);
            }
        }
        Collections.sort(result, new LabelComparator(manager));
        return result;
    }

    /**
     * Home screen activities other than this application's own, for choosing a default launcher.
     */
    public static List<ResolveInfo> getLauncherActivities(PackageManager manager) {
        List<ResolveInfo> result = new ArrayList<ResolveInfo>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : manager.queryIntentActivities(intent, 0)) {
            if (!info.activityInfo.packageName.equals(com.pelnemex.starter.Application.instance.getPackageName())) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * "package/class" of the intent's component.
     */
    public static String getComponentKey(Intent intent) {
        ComponentName component = intent.getComponent();
        return component.getPackageName() + '/' + component.getClassName();
    }

    /**
     * The package part of an application key; a key without a class is a package name.
     */
    public static String getPackageName(String key) {
        int index = key.indexOf('/');
        return index < 0 ? key : key.substring(0, index);
    }

    @Override
    protected List getChildViews(LinearLayout layout) {
        setTitle(R.string.Application);
        PackageManager manager = getPackageManager();
        List<ApplicationInfo> applications = getLaunchableApplications(manager);
        List views = new ArrayList();
        for (int i = 0; i < applications.size(); i++) {
            ApplicationInfo info = applications.get(i);
            Intent intent = manager.getLaunchIntentForPackage(info.packageName);
            View view = createItemView(0, 0, info.loadIcon(manager), info.loadLabel(manager).toString(), 0, null, i, 0, this,
                    new ApplicationClickListener(this, intent, i));
            layout.addView(view);
            views.add(view);
        }
        return views;
    }

    /**
     * Returns the key of the chosen launch activity; position is its row.
     */
    void selectLauncher(Intent intent, int position) {
        animateTouchResponse(views[position]);
        ActivityUtils.setActionResult(getComponentKey(intent), this);
    }

    static class ApplicationClickListener implements View.OnClickListener {
        private final ApplicationSelectionActivity activity;
        private final Intent intent;
        private final int position;

        ApplicationClickListener(ApplicationSelectionActivity activity, Intent intent, int position) {
            this.activity = activity;
            this.intent = intent;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            activity.selectLauncher(intent, position);
        }
    }

    static class LabelComparator implements Comparator<ApplicationInfo> {
        private final PackageManager manager;

        LabelComparator(PackageManager manager) {
            this.manager = manager;
        }

        @Override
        public int compare(ApplicationInfo first, ApplicationInfo second) {
            return first.loadLabel(manager).toString().compareToIgnoreCase(second.loadLabel(manager).toString());
        }
    }
}
