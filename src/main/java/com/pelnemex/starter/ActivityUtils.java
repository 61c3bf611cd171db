package com.pelnemex.starter;

import android.accessibilityservice.AccessibilityService;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.AlertSettings;
import com.pelnemex.starter.action.IntList;
import com.pelnemex.starter.action.SpeakTarget;
import com.pelnemex.starter.action.TextPart;
import com.pelnemex.starter.action.TextSetting;
import com.pelnemex.starter.action.TextTemplate;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.activity.ApplicationPartSelectionActivity;
import com.pelnemex.starter.activity.ApplicationSelectionActivity;
import com.pelnemex.starter.activity.BasePanelActivity;
import com.pelnemex.starter.activity.DpiSize;
import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.activity.MessageActivity;
import com.pelnemex.starter.activity.NotificationsActivity;
import com.pelnemex.starter.activity.ScreenOffTargetActivity;
import com.pelnemex.starter.activity.ScreenOffType;
import com.pelnemex.starter.activity.SettingsActivity;
import com.pelnemex.starter.activity.SpeakTimeActivity;
import com.pelnemex.starter.activity.ThemedActivity;
import com.pelnemex.starter.activity.WeatherActivity;
import com.pelnemex.starter.alarm.BrightnessController;
import com.pelnemex.starter.alarm.LevelRecord;
import com.pelnemex.starter.alarm.SystemVolumeControl;
import com.pelnemex.starter.alarm.UpdateCallback;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.ImageMonitor;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.gesture.AlarmSettings;
import com.pelnemex.starter.graphics.BitmapView;

import java.io.File;
import java.util.List;

import ru.rallerel.handlers.HomePressScreenOff;
import ru.rallerel.network.NetworkUtils;
import ru.rallerel.ui.UiUtils;
import ru.rallerel.util.ProcessResult;
import ru.rallerel.util.ProcessRunner;

/**
 * Runs the user actions. Every action takes the activity it was started from; that activity may be
 * null (timers and rules run actions with no screen), and then the application context is used and
 * started activities get a new task.
 */
public class ActivityUtils
{
	/** Extra that carries the action data a selection screen returns. */
	public static final String ACTION_DATA_EXTRA = "actionDataExtraName";

	/** Where exportGpsTrack writes the track (GpsLocationTracker.exportKml). */
	private static final File KML_FILE = new File("/sdcard/export.kml");

	/** Factors of the device density for the DpiSize choices, in DpiSize order. */
	private static final float[] DPI_FACTORS = {1.5f, 1.25f, 0.85f, 0.7f};

	private static Context contextOf(Context context)
	{
		return context != null ? context : Application.instance;
	}

	/**
	 * Starts an activity from the given activity, or from the application context in a new task
	 * when there is none.
	 */
	private static void start(Intent intent, Context context)
	{
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		contextOf(context).startActivity(intent);
	}

	/** Starts an activity from the application context. */
	public static void startActivity(Intent intent)
	{
		start(intent, null);
	}

	/**
	 * Ends the work of a screen once an action or its screen timeout is done with it: a panel that
	 * may be closed is finished; on the face, the lock screen and panels standing for the face the
	 * screen goes off, through the device administrator when this application is one, otherwise
	 * by the system timeout once the screen is no longer kept on.
	 */
	public static void finish(Activity activity)
	{
		if (activity == null)
		{
			return;
		}
		if (activity instanceof BasePanelActivity && ((BasePanelActivity) activity).isInteractive())
		{
			activity.finish();
		}
		else if (new HomePressScreenOff(activity).isAdminActive())
		{
			setScreenOn(false);
		}
		else
		{
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/** Returns the action data to the caller of a selection screen and closes it. */
	public static void setActionResult(String actionData, Activity activity)
	{
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(ACTION_DATA_EXTRA, actionData));
		activity.finish();
	}

	/** Runs the action assigned to the gesture; a null gesture stands for no gesture. */
	public static void applyAction(ActionValue gesture, Activity activity)
	{
		if (gesture == null)
		{
			return;
		}
		ActionEntry entry = Application.instance.findAction(gesture);
		if (entry == null)
		{
			handleUnassignedGesture(gesture, activity);
		}
		else
		{
			MainScreen.executeAction(gesture, entry, activity, null, null, null);
		}
	}

	/** A gesture with no action opens the starter settings, as it does on the main screen. */
	public static void handleUnassignedGesture(ActionValue gesture, Activity activity)
	{
		openStarterSettings(gesture, activity);
	}

	/**
	 * The reverse of the gesture that opened a sub panel closed it. When that reverse gesture opens
	 * another panel on the main screen, that panel is opened next, so a row of panels can be
	 * walked through; any other action of the gesture is not run.
	 */
	public static void handleClosingGesture(ActionValue gesture, Activity activity)
	{
		if (gesture == null)
		{
			return;
		}
		ActionEntry entry = Application.instance.findAction(gesture);
		if (entry != null && entry.type == ActionType.ActionPanel)
		{
			int current = activity.getIntent().getIntExtra("panelIdExtraName", -1);
			if (entry.value != null && !entry.value.equals(String.valueOf(current)))
			{
				openActionPanel(entry, activity);
			}
		}
	}

	/**
	 * Index of the face whose file is the given path, or of the current face when the path is
	 * null; the built-in face (no file) matches a null path. Returns -1 when none matches.
	 */
	public static int findSelectedIndex(String path, List indicators)
	{
		if (path == null)
		{
			path = Application.instance.settings.getCurrentIndicator();
		}
		for (int i = 0; i < indicators.size(); i++)
		{
			FileProfile profile = (FileProfile) indicators.get(i);
			if (path == null ? profile.file == null : profile.file != null && profile.file.getAbsolutePath().equals(path))
			{
				return i;
			}
		}
		return -1;
	}

	// ----- panels, levels, applications

	public static void openActionPanel(ActionEntry entry, Activity activity)
	{
		BasePanelActivity.startPanel(Integer.parseInt(entry.value), entry.value2, activity == null, contextOf(activity));
	}

	/** Sets the brightness to the level stored in the action (LevelActivity's record). */
	public static void adjustBrightnessSingle(ActionEntry entry, Activity activity)
	{
		LevelRecord record = new LevelRecord(entry.value);
		new BrightnessController().setVolume(record.major, false);
	}

	/** Sets the volume of the stream named in the record to its level, and plays a sample. */
	public static void adjustSoundSingle(ActionEntry entry, Activity activity)
	{
		LevelRecord record = new LevelRecord(entry.value);
		new SystemVolumeControl(record.suffix).setVolume(record.major, true);
	}

	/**
	 * Opens the chosen home application, or, with none chosen, the preferred launcher other than
	 * this one.
	 */
	public static void openDefaultLauncher(ActionEntry entry, Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		if (entry.value != null)
		{
			intent.setClassName(ApplicationSelectionActivity.getPackageName(entry.value),
				ApplicationPartSelectionActivity.getClassName(entry.value));
		}
		else
		{
			ResolveInfo launcher = ThemedActivity.findLauncherActivity(contextOf(activity).getPackageManager());
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		}
		start(intent, activity);
	}

	/** The value is an application key from ApplicationSelectionActivity ("package/class"). */
	public static void launchApplication(ActionEntry entry, Activity activity)
	{
		String packageName = ApplicationSelectionActivity.getPackageName(entry.value);
		String className = ApplicationPartSelectionActivity.getClassName(entry.value);
		Intent intent;
		if (className == null)
		{
			intent = contextOf(activity).getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent == null)
			{
				throw new ActivityNotFoundException("No launch activity in " + packageName);
			}
		}
		else
		{
			intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(packageName, className);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		start(intent, activity);
	}

	/** The value names one activity of an application ("package/class"). */
	public static void launchApplicationPart(ActionEntry entry, Activity activity)
	{
		Intent intent = new Intent().setClassName(ApplicationPartSelectionActivity.getPackageName(entry.value),
			ApplicationPartSelectionActivity.getClassName(entry.value));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		start(intent, activity);
	}

	public static void dial(Activity activity)
	{
		start(new Intent(Intent.ACTION_DIAL), activity);
	}

	/** Calls the number; without the call permission the dialer opens with the number. */
	public static void dialNumber(Activity activity, String number)
	{
		Context context = contextOf(activity);
		boolean canCall = context.getPackageManager().checkPermission(android.Manifest.permission.CALL_PHONE,
			context.getPackageName()) == PackageManager.PERMISSION_GRANTED
			&& (Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED);
		start(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))), activity);
	}

	public static void search(Activity activity)
	{
		start(new Intent(Intent.ACTION_WEB_SEARCH), activity);
	}

	public static void okGoogle(Context context)
	{
		start(new Intent(Intent.ACTION_VOICE_COMMAND), context);
	}

	/**
	 * The value is SoundActivity's sound data; an older value that is only a file path is played
	 * as that file.
	 */
	public static void playSound(String value)
	{
		AlertSettings alert = new AlertSettings();
		try
		{
			alert.deserialize(value);
		}
		catch (IllegalArgumentException e)
		{
			alert.message = Uri.fromFile(new File(value)).toString();
		}
		Application.instance.ringtonePlayer.play(alert, Application.instance);
	}

	/**
	 * The value is VibrationActivity's pattern: the first vibration, then pause and vibration
	 * pairs, in ms.
	 */
	public static void vibrate(String value)
	{
		int[] values = IntList.parse(value).values;
		long[] pattern = new long[values.length + 1];
		for (int i = 0; i < values.length; i++)
		{
			pattern[i + 1] = values[i];
		}
		Vibrator vibrator = (Vibrator) Application.instance.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		{
			vibrator.cancel();
			vibrator.vibrate(pattern, -1);
		}
	}

	public static void showNotifications(ActionEntry entry, Activity activity)
	{
		NotificationsActivity.start(contextOf(activity));
	}

	public static void showWeather(ActionEntry entry, Activity activity)
	{
		WeatherActivity.launch(contextOf(activity));
	}

	/**
	 * Fetches the weather. An owner screen gets a progress dialog and the result itself when it
	 * is an UpdateCallback; otherwise the result is stored and confirmed with a toast.
	 */
	public static void updateWeather(ActionEntry entry, Activity activity, Activity owner)
	{
		UpdateCallback callback = owner instanceof UpdateCallback ? (UpdateCallback) owner : new WeatherUpdateCallback(activity);
		ProgressDialog dialog = owner != null ? ProgressDialog.show(owner, null, null, true) : null;
		Application.instance.weatherUpdater.fetch(dialog, callback);
	}

	public static void openFile(Activity activity, String path)
	{
		File file = new File(path);
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type), activity);
	}

	// ----- speech

	public static void speakTime(Activity activity)
	{
		SpeakTimeActivity.announceTime();
	}

	/** The value is a TextTemplate: its parts are joined and spoken or shown. */
	public static void speakText(String value)
	{
		TextTemplate template = TextTemplate.parse(value);
		StringBuilder sb = new StringBuilder();
		for (TextPart part : template.parts)
		{
			String text = part.getText();
			if (text != null)
			{
				sb.append(text);
			}
		}
		String text = sb.toString();
		if (template.mode == SpeakTarget.MessageBox)
		{
			MessageActivity.show(text, Application.instance);
		}
		else if (template.mode == SpeakTarget.Toast)
		{
			UiUtils.showToast(text, Application.instance);
		}
		else
		{
			Application.instance.dataStore.speak(text);
		}
	}

	// ----- exports and counters

	/** Exports the track and, when that worked, opens it. */
	public static void exportAndOpenGpsTrack(Activity activity)
	{
		if (exportGpsTrack(activity))
		{
			start(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(KML_FILE), "application/vnd.google-earth.kml+xml"), activity);
		}
	}

	public static boolean exportGpsTrack(Activity activity)
	{
		boolean exported = Application.instance.locationTracker.exportKml();
		UiUtils.showToast(exported ? getString(R.string.operationComplete) + " - " + KML_FILE
			: getString(R.string.actionProblem) + " " + getString(R.string.exportGPSTrack), Application.instance);
		return exported;
	}

	public static void exportStats(Activity activity)
	{
		PerfLog.exportDebugFile();
	}

	public static void resetMobileDataCounter(Activity activity)
	{
		Application.globalState.system.location.resetCounters();
		showReset(R.string.resetMobileDataCounter);
	}

	public static void resetStepCounter(Activity activity)
	{
		Application.globalState.timers.stepCounterSinceReset.setValue(0);
		showReset(R.string.stepCounterSinceReset);
	}

	public static void resetSteps(Activity activity)
	{
		Application.globalState.timers.stepsSinceReset.setValue(0);
		showReset(R.string.stepsSinceReset);
	}

	public static void resetCalories(Activity activity)
	{
		Application.globalState.timers.caloriesSinceReset.setValue(0f);
		showReset(R.string.caloriesSinceReset);
	}

	public static void resetDistance(Activity activity)
	{
		Application.globalState.timers.distanceSinceReset.setValue(0f);
		showReset(R.string.distanceSinceReset);
	}

	private static void showReset(int counterRes)
	{
		UiUtils.showToast(getString(R.string.valueReset) + " - " + getString(counterRes), Application.instance);
	}

	private static String getString(int resId)
	{
		return Application.instance.getResources().getString(resId);
	}

	// ----- system

	/** Puts the starter behind the other applications. */
	public static void hideTimeStarter()
	{
		if (MainScreen.instance != null)
		{
			MainScreen.instance.moveTaskToBack(true);
		}
	}

	public static void showRecents()
	{
		if (!Accessibility.isConnected())
		{
			UiUtils.showToastResource(R.string.noAccessibility, Application.instance);
			return;
		}
		Accessibility.runGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
	}

	/** Goes home through the accessibility service, or with the home intent without it. */
	public static void showHomeScreen()
	{
		if (Accessibility.isConnected())
		{
			Accessibility.runGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
		}
		else
		{
			startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		}
	}

	/**
	 * The value is CommandLineActivity's TextSetting: text is the command, editable runs it as
	 * root, visible shows its output. It runs in the background; a failure is reported.
	 */
	public static void runCommandLine(String value)
	{
		final TextSetting command = new TextSetting();
		command.deserialize(value);
		Application.instance.runInBackground(new Runnable()
		{
			@Override
			public void run()
			{
				final ProcessResult result = ProcessRunner.exec(command.text, command.editable);
				Application.instance.runOnMainThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (result.exitCode != 0)
						{
							UiUtils.showToastResource(R.string.unable_to_execute_command, Application.instance);
						}
						if (command.visible)
						{
							MessageActivity.show(result.exitCode == 0 ? result.output : result.toString(), Application.instance);
						}
					}
				});
			}
		});
	}

	// ----- settings pages

	public static void openStarterSettings(ActionValue gesture, Activity activity)
	{
		SettingsActivity.start(contextOf(activity));
	}

	/** The value is a settings action string of SettingsActivity. */
	public static void openStarterSubSettings(String value, Activity activity)
	{
		SettingsActivity.launchAction(value, activity);
	}

	public static void openSystemSettings(ActionValue gesture, Activity activity)
	{
		start(new Intent(Settings.ACTION_SETTINGS), activity);
	}

	/** The value names a Settings.ACTION_* field (SubSettingsSelectionActivity). */
	public static void openSystemSubSettings(String fieldName, ActionValue gesture, Activity activity) throws Exception
	{
		String action = (String) Settings.class.getField(fieldName).get(null);
		start(new Intent(action), activity);
	}

	// ----- radio switches

	public static void toggleBluetooth(ActionValue gesture, Activity activity)
	{
		BluetoothAdapter adapter = NetworkUtils.getBluetoothAdapter(contextOf(activity));
		if (adapter == null)
		{
			UiUtils.showToastResource(R.string.unable_to_execute_command, Application.instance);
			return;
		}
		if (adapter.isEnabled())
		{
			adapter.disable();
		}
		else
		{
			adapter.enable();
		}
	}

	/**
	 * Where the system does not let applications switch wifi (API 29 on), its settings page opens
	 * instead.
	 */
	public static void toggleWifi(ActionValue gesture, Activity activity)
	{
		WifiManager wifiManager = (WifiManager) contextOf(activity).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled()))
		{
			start(new Intent(Settings.ACTION_WIFI_SETTINGS), activity);
		}
	}

	/** Writes the location providers as root; without root its settings page opens. */
	public static void toggleGps(ActionValue gesture, Activity activity)
	{
		if (!Application.instance.settings.isUseRoot())
		{
			start(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), activity);
			return;
		}
		android.location.LocationManager locationManager = (android.location.LocationManager) contextOf(activity).getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.getProvider(android.location.LocationManager.GPS_PROVIDER) == null)
		{
			UiUtils.showToastResource(R.string.gps_not_found, Application.instance);
			return;
		}
		boolean enabled = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		runAsRoot(new String[] {"settings put secure location_providers_allowed " + (enabled ? "-gps" : "+gps")});
	}

	/** Switches mobile data as root; without root the data settings page opens. */
	public static void toggleMobileData(ActionValue gesture, Activity activity)
	{
		if (!Application.instance.settings.isUseRoot())
		{
			start(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), activity);
			return;
		}
		boolean enabled = NetworkUtils.isConnected(contextOf(activity));
		runAsRoot(new String[] {"svc data " + (enabled ? "disable" : "enable")});
	}

	/** Switches airplane mode as root; without root its settings page opens. */
	public static void toggleAirplane(ActionValue gesture, Activity activity)
	{
		if (!Application.instance.settings.isUseRoot())
		{
			start(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), activity);
			return;
		}
		boolean on = NetworkUtils.isAirplaneModeOn(contextOf(activity), null);
		runAsRoot(new String[] {
			"settings put global airplane_mode_on " + (on ? "0" : "1"),
			"am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + !on
		});
	}

	/** Switches between the normal and the silent ringer mode. */
	public static void toggleSilent(ActionValue gesture, Activity activity)
	{
		AudioManager audioManager = (AudioManager) contextOf(activity).getSystemService(Context.AUDIO_SERVICE);
		try
		{
			audioManager.setRingerMode(audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL ?
				AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
		}
		catch (SecurityException e)
		{
			// From API 24 leaving or entering silent mode needs do-not-disturb access.
			UiUtils.showToastResource(R.string.noPermission, Application.instance);
			if (Build.VERSION.SDK_INT >= 23)
			{
				start(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS), activity);
			}
		}
	}

	/**
	 * Runs the commands in a root shell; returns false, and tells the user, when they could not be
	 * run (no root, or a command failed).
	 */
	static boolean runAsRoot(String[] commands)
	{
		String problem;
		if (commands.length == 1)
		{
			ProcessResult result = ProcessRunner.exec(commands[0], true);
			problem = result.exitCode != 0 ? result.toString() : null;
		}
		else
		{
			problem = ProcessRunner.runScript(commands, true, System.out, System.err);
		}
		if (problem != null)
		{
			Log.i("TimeStarterLog", "Root command problem - " + problem);
			UiUtils.showToastResource(R.string.unable_to_execute_command, Application.instance);
			return false;
		}
		return true;
	}

	// ----- face modes

	public static void timeToTimer(ActionEntry entry, Activity activity)
	{
		toggleTimeMode(TimeMode.Timer);
	}

	public static void timeToSunrise(Activity activity)
	{
		toggleTimeMode(TimeMode.Sunrise);
	}

	public static void timeToSunset(Activity activity)
	{
		toggleTimeMode(TimeMode.Sunset);
	}

	/**
	 * Steps through the extra time zones: the clock shows the first zone, then each next one, and
	 * after the last the plain time again.
	 */
	public static void timeToTimeZone(Activity activity)
	{
		Application.globalState.timers.dataSource.selectNextZone();
		restartScreenTimeout();
	}

	/** Shows the given mode, or the plain time when the mode is already shown. */
	private static void toggleTimeMode(TimeMode mode)
	{
		Application.globalState.timers.faceDisplayMode.setValue(
			Application.globalState.timers.faceDisplayMode.readValue() == mode ? TimeMode.Time : mode);
		restartScreenTimeout();
	}

	/** The timeout differs between clock and timer mode, so it is scheduled again. */
	private static void restartScreenTimeout()
	{
		if (MainScreen.instance != null && MainScreen.resumed)
		{
			MainScreen.instance.lockScreen();
		}
	}

	/** Shows or hides the optional layers of the face. */
	public static void toggleOptionalLayers(ImageCombiner viewController, Activity activity)
	{
		if (viewController == null && MainScreen.instance != null)
		{
			viewController = MainScreen.instance.getViewController();
		}
		if (viewController != null)
		{
			viewController.setReprocess(!viewController.getReprocess());
		}
	}

	public static void showNextIndicator(BitmapView view, BitmapView overlay, ActionEntry entry, Activity activity, ImageMonitor renderer)
	{
		switchIndicator(1, view, overlay, renderer);
	}

	public static void showPreviousIndicator(BitmapView view, BitmapView overlay, ActionEntry entry, Activity activity, ImageMonitor renderer)
	{
		switchIndicator(-1, view, overlay, renderer);
	}

	/**
	 * Makes the next (1) or previous (-1) face of the list current. On the main screen the old
	 * face slides out and the new one fades in on the overlay; AnimationEndListener then moves the
	 * new frames back to the page view.
	 */
	private static void switchIndicator(int step, BitmapView view, BitmapView overlay, ImageMonitor renderer)
	{
		List indicators = Application.instance.getIndicators();
		if (indicators == null || indicators.size() < 2)
		{
			UiUtils.showToastResource(R.string.no_indicator_found, Application.instance);
			return;
		}
		int index = findSelectedIndex(null, indicators);
		index = ((index < 0 ? 0 : index) + step + indicators.size()) % indicators.size();
		FileProfile profile = (FileProfile) indicators.get(index);

		boolean animate = Build.VERSION.SDK_INT >= 11 && view != null && overlay != null && renderer != null;
		if (animate)
		{
			MainScreen.instance.setInputEnabled(true);
			overlay.setVisible(true);
			renderer.setListener(overlay);
		}
		Application.instance.settings.setCurrentIndicator(profile.file == null ? null : profile.file.getAbsolutePath());
		Application.globalState.timers.currentIndicator.setValue(profile);
		if (animate)
		{
			float distance = view.getWidth() * (step > 0 ? -1 : 1);
			AnimatorSet set = new AnimatorSet();
			set.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0f, distance),
				ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
				ObjectAnimator.ofFloat(overlay, "alpha", 0f, 1f));
			set.setDuration(400L);
			set.addListener(new AnimationEndListener(view, renderer, overlay));
			set.start();
		}
	}

	// ----- screen

	/** Turns the screen off through the device administrator, asking for it when needed. */
	public static void screenOff(Activity activity)
	{
		if (activity == null)
		{
			setScreenOn(false);
			return;
		}
		HomePressScreenOff screenOff = new HomePressScreenOff(activity);
		if (screenOff.isAdminActive())
		{
			Application.instance.runOnMainThread(new ScreenStateTask(false));
		}
		else if (!screenOff.requestAdmin())
		{
			UiUtils.showToastResource(R.string.unableToStartAddAdmin, activity);
		}
	}

	/**
	 * Turns the screen off (false) when this application is device administrator, or wakes it for
	 * a moment (true).
	 */
	static void setScreenOn(boolean on)
	{
		if (on)
		{
			PowerManager powerManager = (PowerManager) Application.instance.getSystemService(Context.POWER_SERVICE);
			@SuppressWarnings("deprecation")
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TimeStarter:screenOn");
			wakeLock.acquire(1000L);
		}
		else
		{
			DevicePolicyManager policyManager = (DevicePolicyManager) Application.instance.getSystemService(Context.DEVICE_POLICY_SERVICE);
			try
			{
				policyManager.lockNow();
			}
			catch (SecurityException e)
			{
				UiUtils.showToastResource(R.string.unableToStartAddAdmin, Application.instance);
			}
		}
	}

	/**
	 * The value is ScreenOffTargetActivity's "target_interval_secondInterval": the screen-off
	 * interval of the clock or the timer becomes the interval, or, when it already is and a
	 * second interval was given, the second interval.
	 */
	public static void screenOffManagement(ActionEntry entry, Activity activity)
	{
		ScreenOffType target = ScreenOffTargetActivity.parseTarget(entry.value);
		int interval = ScreenOffTargetActivity.parseInterval(entry.value);
		int second = ScreenOffTargetActivity.parseSecondInterval(entry.value);
		PersistentSettings settings = Application.instance.settings;
		int current = target == ScreenOffType.Timer ? settings.getScreenOffTimerInterval() : settings.getScreenOffClockInterval();
		int value = second != -2 && current == interval ? second : interval;
		if (target == ScreenOffType.Timer)
		{
			settings.setScreenOffTimerInterval(value);
		}
		else
		{
			settings.setScreenOffClockInterval(value);
		}
		UiUtils.showToast(getString(target.labelRes) + ", "
			+ com.pelnemex.starter.activity.ScreenOffActivity.formatInterval(value, Application.instance.getResources()), Application.instance);
		restartScreenTimeout();
	}

	/** Switches watch glancing (screen on by arm gestures) on or off. */
	public static void screenOnGesture() throws CloneNotSupportedException
	{
		AlarmSettings settings = ((AlarmSettings) Application.globalState.timers.watchGestureData.readValue()).copy();
		settings.enabled = !settings.enabled;
		Application.globalState.timers.watchGestureData.setValue(settings);
		UiUtils.showToast(getString(R.string.watch_glancing) + " - " + getString(settings.enabled ? R.string.modeOn : R.string.modeOff),
			Application.instance);
	}

	/**
	 * Overscan (root) makes the shown area square by cutting the longer side on both ends, or
	 * turns that off again.
	 */
	public static void switchOverscan(Activity activity)
	{
		PersistentSettings settings = Application.instance.settings;
		String command;
		if (settings.isOverscanMode())
		{
			command = "wm overscan reset";
		}
		else
		{
			DisplayMetrics metrics = getRealMetrics(activity);
			int cut = Math.abs(metrics.widthPixels - metrics.heightPixels) / 2;
			command = metrics.widthPixels > metrics.heightPixels ? "wm overscan " + cut + ",0," + cut + ",0"
				: "wm overscan 0," + cut + ",0," + cut;
		}
		if (runAsRoot(new String[] {command}))
		{
			settings.setOverscanMode(!settings.isOverscanMode());
		}
	}

	/**
	 * Sets the screen density (root) to the action's DpiSize, scaled from the device density, or
	 * back to the device density when it was changed.
	 */
	public static void switchDpi(Activity activity, ActionEntry entry)
	{
		PersistentSettings settings = Application.instance.settings;
		String command;
		if (settings.isDpiChanged())
		{
			command = "wm density reset";
		}
		else
		{
			DpiSize size = DpiSize.valueOf(entry.value);
			command = "wm density " + (int) (getRealMetrics(activity).densityDpi * DPI_FACTORS[size.ordinal()]);
		}
		if (runAsRoot(new String[] {command}))
		{
			settings.setDpiChanged(!settings.isDpiChanged());
		}
	}

	/**
	 * Fixes the rotation (root) to the given quarter turns, or back to 0 when the screen already
	 * has that rotation.
	 */
	public static void rotateScreen(int quarters, Activity activity)
	{
		WindowManager windowManager = (WindowManager) contextOf(activity).getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation() == quarters ? 0 : quarters;
		runAsRoot(new String[] {
			"settings put system accelerometer_rotation 0",
			"settings put system user_rotation " + rotation
		});
	}

	private static DisplayMetrics getRealMetrics(Activity activity)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) contextOf(activity).getSystemService(Context.WINDOW_SERVICE);
		if (Build.VERSION.SDK_INT >= 17)
		{
			windowManager.getDefaultDisplay().getRealMetrics(metrics);
		}
		else
		{
			windowManager.getDefaultDisplay().getMetrics(metrics);
		}
		return metrics;
	}

	// ----- timer

	/** The value is TimerActionsActivity's action data; the timer actions run on the main thread. */
	public static void timerStartStop(ActionEntry entry, Activity activity)
	{
		Application.instance.runOnMainThread(new TimerActionTask(entry, activity));
	}

	/** A reset timer stops its pending alarms, sounds and vibration. */
	public static void onTimerReset()
	{
		Application.instance.alarmController.stopAlarms(Application.instance, true, false);
	}

	// ----- heart rate sensor

	/** Connects to the heart rate sensor, first switching Bluetooth on when asked to. */
	public static void hrsConnectAndShow(boolean adapterOn)
	{
		if (Application.instance.bluetooth == null)
		{
			UiUtils.showToastResource(R.string.unable_to_execute_command, Application.instance);
			return;
		}
		Application.instance.bluetooth.connect(adapterOn);
		UiUtils.showToastResource(R.string.hrs_state_connecting_start, Application.instance);
	}
}
