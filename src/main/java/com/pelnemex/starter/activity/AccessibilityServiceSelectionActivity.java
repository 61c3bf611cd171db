/*
 * Lists the installed apps that declare an accessibility service, meaning a service guarded by the
 * BIND_ACCESSIBILITY_SERVICE permission, and lets the user switch each such service on or off.
 * getAccessibilityPackages collects and filters the packages, stores each app label in
 * sharedUserId, and sorts them by it. getChildViews builds one row per matching service from that
 * list. A row click leads to showToggleDialog, and toggleService takes the dialog answer, applies
 * it and closes the screen.
 */
package com.pelnemex.starter.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelnemex.starter.Accessibility;
import com.pelnemex.starter.R;

import ru.rallerel.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccessibilityServiceSelectionActivity extends ScrollableLayoutActivity
{
	public static void start(Context context)
	{
		context.startActivity(new Intent(context, AccessibilityServiceSelectionActivity.class));
	}

	/**
	 * Returns only packages with at least one accessibility service, sorted by the label written
	 * into sharedUserId, so callers must read the label from there rather than the real shared
	 * user id.
	 */
	public static List getAccessibilityPackages(PackageManager packageManager)
	{
		List packages = null;
		try {
			packages = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);
		} catch (Exception e) {
			Log.e("TimeStarterLog", "Google sucks to retrieve installed packages", e);
		}
		// Reached when getInstalledPackages threw or returned null. Each application is then
		// queried one at a time, and any package that disappears in between is skipped.
		if (packages == null) {
			List<ApplicationInfo> applications = packageManager.getInstalledApplications(PackageManager.GET_SERVICES);
			packages = new ArrayList();
			for (ApplicationInfo ai : applications) {
				try {
					packages.add(packageManager.getPackageInfo(ai.packageName, PackageManager.GET_SERVICES));
				} catch (PackageManager.NameNotFoundException ignore) {
				}
			}
		}
		// The label lets the inner loop skip to the next package as soon as one matching service
		// is found. Packages with none fall through and are nulled.
		packageLoop:
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pi = (PackageInfo) packages.get(i);
			if (pi.services != null && pi.services.length > 0) {
				for (ServiceInfo si : pi.services) {
					if ("android.permission.BIND_ACCESSIBILITY_SERVICE".equals(si.permission)) {
						// sharedUserId carries the application label used for sorting and item text
						pi.sharedUserId = pi.applicationInfo.loadLabel(packageManager).toString();
						continue packageLoop;
					}
				}
			}
			// Nulling instead of removing keeps index i aligned with the list during the loop. The
			// nulls are removed in one pass afterwards.
			packages.set(i, null);
		}
		CollectionUtils.removeNulls(packages);
		Collections.sort(packages, new SharedUserIdComparator());
		Log.i("TimeStarterLog", "Accessibility packages - " + packages.size());
		return packages;
	}

	/**
	 * Builds one row per matching service, not per package, so an app with two accessibility
	 * services gets two rows that share its icon and label. Each row's status text is read once
	 * here and does not update while the screen is shown.
	 */
	@Override
	protected List getChildViews(LinearLayout rootLayout)
	{
		PackageManager packageManager = getPackageManager();
		List packages = getAccessibilityPackages(packageManager);
		List views = new ArrayList();
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo pi = (PackageInfo) packages.get(i);
			if (pi.services != null && pi.services.length > 0) {
				for (ServiceInfo si : pi.services) {
					if ("android.permission.BIND_ACCESSIBILITY_SERVICE".equals(si.permission)) {
						// Taken before the add, so index equals this row's position in views.
						// showToggleDialog uses it to animate the right row.
						final int index = views.size();
						int strId = R.string.accessibility_disabled;
						if (Accessibility.isEnabled(this,
								new ComponentName(pi.packageName, si.name)))
							strId = R.string.accessibility_enabled;
						HorizontalScrollView hsv = createItemView(0, 0, pi.applicationInfo.
								loadIcon(packageManager), pi.sharedUserId, strId,
								null, i, 0, this, new AccessibilityServiceClickListener(this, si, index));
						views.add(hsv);
						rootLayout.addView(hsv);
					}
				}
			}
		}
		return views;
	}

	/**
	 * Words the question from the service's current state. For example, a disabled service gives
	 * the enable text followed by "?".
	 */
	protected void showToggleDialog(final ServiceInfo si, int index)
	{
		animateTouchResponse(views[index]);
		String action = !Accessibility.isEnabled(this,
				new ComponentName(si.packageName, si.name)) ?
				getResources().getString(R.string.enable_accessibility) :
				getResources().getString(R.string.disable_accessibility);
		String message = action + "?";
		ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(true);
		dialog.setMessage(message);
		dialog.setTitle(R.string.action_selection);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getResources().getString(R.string.yes),
				new AccessibilityServiceConfirmListener(this, si));
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getResources().getString(R.string.no),
				new AccessibilityServiceDeclineListener(this, si));
		dialog.show();
	}

	/**
	 * Rechecks the state at confirm time instead of trusting the dialog text, so the service
	 * always flips from whatever it is now. A negative answer changes nothing, and either answer
	 * dismisses the dialog and finishes the activity.
	 */
	void toggleService(ServiceInfo si, DialogInterface dialog, boolean positive)
	{
		if (positive) {
			if (Accessibility.isEnabled(this, new ComponentName(si.packageName, si.name)))
				Accessibility.setEnabled(this, new ComponentName(si.packageName, si.name), false);
			else
				Accessibility.setEnabled(this, new ComponentName(si.packageName, si.name), true);
		}
		dialog.dismiss();
		finish();
	}
}
