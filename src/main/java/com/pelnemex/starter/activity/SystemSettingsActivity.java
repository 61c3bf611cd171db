/*
 * Lists the shortcuts defined by the SystemSettingsItem enum and handles a tap on one of them.
 * Normally a tap opens the matching system screen; when the list was started for selection, it
 * returns the item's ordinal to the caller instead. getChildViews builds a row per supported enum
 * value, skips items the device cannot offer, and gives each row a click listener. Other code can
 * keep an item as its ordinal string and later rebuild its label and icon with buildItemInfo or
 * run it with performAction; both index the shared static items array. The system-administrator
 * item changes its label and its action depending on whether HomePressScreenOff reports admin
 * rights as active.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.wallpaper.Wallpaper;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.handlers.HomePressScreenOff;

public class SystemSettingsActivity extends ScrollableLayoutActivity
{
	/**
	 * Cached enum values. Ordinal strings kept elsewhere index into this array, so reordering the
	 * enum changes which item a saved ordinal refers to.
	 */
	private static final SystemSettingsItem[] items = SystemSettingsItem.values();
	
	public static void launch(Context context)
	{
		context.startActivity(new Intent(context, SystemSettingsActivity.class));		
	}
	
	/**
	 * The forSelection extra makes a tap return the chosen item instead of running it. Read the
	 * result with getActionOrdinal.
	 */
	public static void launchForSelection(int requestCode, Activity activity)
	{
		Intent intent = new Intent(activity, SystemSettingsActivity.class);
		intent.putExtra("forSelection", true);
		activity.startActivityForResult(intent, requestCode);
	}	
	
	public static int getActionOrdinal(Intent intent)
	{
		// Falls back to 0, the first enum value, when the result carries no actionOrdinal extra.
		return intent.getIntExtra("actionOrdinal", 0);
	}
	
	public static void performAction(String ordinalString, Activity activity)
	{
		// A non-numeric string throws NumberFormatException, and an ordinal outside the enum
		// throws ArrayIndexOutOfBoundsException.
		int ordinal = Integer.parseInt(ordinalString);
		// Passes no view, so no touch animation plays. Passes forSelection as false, so the action
		// always runs instead of returning a result.
		execute(items[ordinal], false, null, activity);
	}

	/**
	 * Indexed by enum ordinal. Slots for items that getChildViews skips stay null.
	 */
	HorizontalScrollView[] itemViews = new HorizontalScrollView[items.length];
	
	public static ItemContent buildItemInfo(String itemOrdinal, Context context)
	{
		int ordinal = Integer.parseInt(itemOrdinal);
		int titleId = items[ordinal].labelRes;
		int iconId = items[ordinal].iconRes;
		
		if(items[ordinal] == SystemSettingsItem.SystemAdministrator)
		{
			// HomePressScreenOff is built from an Activity. From any other Context the enable
			// label is shown without checking the admin state.
			if(context instanceof Activity)
			{
				HomePressScreenOff h = new HomePressScreenOff((Activity)context);
				if(h.isAdminActive())
				{
					titleId = R.string.SystemAdministratorDisable;
				}
				else
				{
					titleId = R.string.SystemAdministratorEnable;
				}
			}
			else
			{
				titleId = R.string.SystemAdministratorEnable;
			}
		}

		ItemContent result;
		if(items[ordinal] == SystemSettingsItem.PreferredHomeScreen)
		{
			PackageManager packageManager = context.getPackageManager();
			// Uses the icon of the current preferred launcher instead of the enum icon, and falls
			// back to the enum icon if none loads.
			ResolveInfo resolveInfo = findLauncherActivity(packageManager);
			Drawable preferredLauncherIcon = resolveInfo.loadIcon(packageManager);
			if(preferredLauncherIcon != null)
			{
				result = new ItemContent(null, preferredLauncherIcon, titleId, 0);
			}
			else
			{
				result = new ItemContent(titleId, iconId);
			}
		}
		else
		{
			result = new ItemContent(titleId, iconId);
		}
		
		return result;
	}	
	
	@Override protected List getChildViews(LinearLayout layout)
	{
		PackageManager packageManager = getPackageManager();
		for(SystemSettingsItem item : items)
		{
			int iconId = item.iconRes;
			int titleId = item.labelRes;
			Drawable preferredLauncherIcon = null;
			
			// Each case either continues, which leaves the item out of the list, or breaks to
			// build its row, possibly with a changed title or icon.
			switch(item)
			{
				case NotificationAccess:
				{
					// The notification-listener item is offered only on API 18 and above, and only
					// if some activity resolves its settings intent.
					if(Build.VERSION.SDK_INT < 18) // JELLY_BEAN_MR2
					{
						Log.i("TimeStarterLog", "NotificationAccess, wrong build version - " + Build.VERSION.SDK_INT);
						continue;
					}
					List<ResolveInfo> infoList = packageManager.queryIntentActivities(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY);
					if((infoList == null) || (infoList.size() == 0))
						continue;
					break;
				}

				case Wallpapers:
				{
					// Below API 16 createWallpaperIntent would return null, so the item is skipped
					// without a query.
					if(Build.VERSION.SDK_INT >= 16) // JELLY_BEAN
					{
						Intent activateIntent = createWallpaperIntent(this);
						List<ResolveInfo> infoList = packageManager.queryIntentActivities(activateIntent, 0);
						if((infoList == null) || (infoList.size() == 0))
							continue;
					}
					else
					{
						continue;
					}
					break;
				}

				case SystemAdministrator:
				{
					HomePressScreenOff h = new HomePressScreenOff(this);
					boolean isAdminActive = h.isAdminActive();
					Log.i("TimeStarterLog", "h.isAdminActive()=" + isAdminActive);
					if(isAdminActive)
					{
						titleId = R.string.SystemAdministratorDisable;
					}
					else
					{
						titleId = R.string.SystemAdministratorEnable;
					}
					break;
				}

				case PreferredHomeScreen:
					ResolveInfo resolveInfo = findLauncherActivity(packageManager);
					preferredLauncherIcon = resolveInfo.loadIcon(packageManager);
					break;
					
				default:
			}
			
			// Read from the launching intent for each item. It is true only when the activity was
			// started through launchForSelection.
			boolean forSelection = this.getIntent().getBooleanExtra("forSelection", false);
			
			int index = item.ordinal();
			// The ordinal serves both as the row index passed to createItemView and as the slot in
			// itemViews.
			itemViews[index] = createItemView(iconId, titleId, preferredLauncherIcon, null, 0, null, index, 0, this, new SystemSettingsClickListener(this, item, forSelection));
			layout.addView(itemViews[index]);
		}
		
		// The returned list has an entry for each enum value, in enum order, with nulls for
		// skipped items.
		List tabViews = new ArrayList();
		for(HorizontalScrollView v : itemViews)
		{
			tabViews.add(v);
		}
		return tabViews;
	}
	
	static void execute(SystemSettingsItem item, boolean forSelection, View view, Activity activity)
	{
		// view is null when execute is called from performAction, which skips the touch animation.
		if(view != null)
		{
            animateTouchResponse(view);
		}
		
		if(forSelection)
		{
			// In selection mode nothing is run. The caller gets the ordinal under actionOrdinal,
			// and this activity closes.
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("actionOrdinal", item.ordinal()));
			activity.finish();
		}
		else
		{
			PackageManager packageManager = activity.getPackageManager();
			switch(item)
			{
				case NotificationAccess:
				{
					Intent activateIntent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
					activity.startActivity(activateIntent);
					break;
				}
				case Wallpapers:
				{
					if(Build.VERSION.SDK_INT >= 16) // JELLY_BEAN
					{
						Intent activateIntent = createWallpaperIntent(activity);
						activity.startActivity(activateIntent);
					}
					break;
				}
	
				case PreferredHomeScreen:
				{
					// Clears this package's preferred activities and enables the Fake component
					// for the duration of the HOME intent start. The component is disabled again
					// as soon as startActivity returns.
					packageManager.clearPackagePreferredActivities(activity.getPackageName());
			        Intent chooserIntent = new Intent().addCategory("android.intent.category.HOME").setAction("android.intent.action.MAIN");
			        packageManager.setComponentEnabledSetting(new ComponentName(activity, Fake.class), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
			        try
			        {
			        	activity.startActivity(chooserIntent);
			        }
			        catch(Exception e)
			        {
						// A failed start is only logged. The Fake component is still disabled
						// below.
						Log.e("TimeStarterLog", "Unable to show home screen selection dialog", e);
			        }
			        packageManager.setComponentEnabledSetting(new ComponentName(activity, Fake.class), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
					break;
				}
				
				case SystemAdministrator:
					HomePressScreenOff homeScreenOff = new HomePressScreenOff(activity);
					if(homeScreenOff.isAdminActive())
					{
						homeScreenOff.removeAdmin();
						Toast.makeText(activity, R.string.deAdminSuccess, Toast.LENGTH_SHORT).show();
						
						// Closes only when running inside this list; activities that reach execute
						// through performAction stay open.
						if(activity instanceof SystemSettingsActivity)
							activity.finish();
					}
					else
					{
						// A false result from requestAdmin is reported with the
						// unableToStartAddAdmin toast.
						if(homeScreenOff.requestAdmin())
						{
							if(activity instanceof SystemSettingsActivity)
								activity.finish();
						}
						else
						{
							Toast.makeText(activity, R.string.unableToStartAddAdmin, Toast.LENGTH_SHORT).show();
						}
					}
					break;
					
				case Accessibility:
					// On API 16+ with WRITE_SECURE_SETTINGS granted to this package, the in-app
					// accessibility service picker opens. Otherwise the system accessibility
					// settings screen opens.
					if((Build.VERSION.SDK_INT >= 16) && (packageManager.checkPermission("android.permission.WRITE_SECURE_SETTINGS", activity.getPackageName()) == PackageManager.PERMISSION_GRANTED))
					{
						com.pelnemex.starter.activity.AccessibilityServiceSelectionActivity.start(activity);
					}
					else
					{
						Intent activateIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
						activity.startActivity(activateIntent);
					}
					break;
					
				default:
			}
		}
	}
	
	private static Intent createWallpaperIntent(Context context)
	{
		// Returns null below API 16, which is why both callers check the API level first.
		Intent intent = null;
		
		if(Build.VERSION.SDK_INT >= 16) // JELLY_BEAN
		{
			intent = new Intent().setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER")
				.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(context, Wallpaper.class));
		}

		return intent;
	}
}
