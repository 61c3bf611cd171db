/*
 * Shows a full-screen lock over the system keyguard, draws an image layer and turns presses,
 * swipes and the Back and Menu keys into action values checked by a LockCodeTracker. handlePress,
 * handleGesture and the key handlers all end in handleAction, which restarts the screen timeout
 * and then either redraws the matched action icons or closes the screen. The static isUnlocked,
 * lastAction and pause counters are shared with every instance and with callers. Each pause tears
 * down the drawing objects and finishes, relaunching a new instance while the screen is on and
 * isUnlocked is set.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.FileProfile;
import com.pelnemex.starter.LockCodeTracker;
import com.pelnemex.starter.R;
import com.pelnemex.starter.ScreenTimeout;
import com.pelnemex.starter.StayAwakeCheck;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.ChartSettings;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;
import com.pelnemex.starter.action.PanelLayout;
import com.pelnemex.starter.action.TextAction;
import com.pelnemex.starter.alarm.IndicatorDrawer;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.ImageMonitor;

import ru.rallerel.ui.UiException;
import ru.rallerel.ui.UiUtils;
import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureDetector;
import ru.rallerel.gesture.Limit;

import java.lang.reflect.Field;

public class LockScreen extends Activity implements StayAwakeCheck {
	
	private GestureDetector gestureDetector;
	private boolean resumed;
	private IndicatorDrawer screenState;
	private ImageCombiner lockController;
	private BitmapView lockView;
	private ImageMonitor bitmapCache;
	private RelativeLayout keypadLayout;
	private LockCodeTracker passcodeChecker;
	private ScreenTimeout screenTimeout;
	public static boolean isUnlocked;
	public static Action lastAction;
	private long lastTouchTime;
	/**
	 * Pause bookkeeping is static so it carries over from a finished instance to the relaunched
	 * one.
	 */
	private static long lastPauseTime;
	private static int quickPauseCount;
	private long lastResumeTime;
	/**
	 * Set by launch; onPause skips relaunching within 1000 ms of it.
	 */
	private static long launchTime;

	
	public static void launch(final Activity activity) {
		// Started from the application context, which requires FLAG_ACTIVITY_NEW_TASK; from API 16
		// a custom fade animation is passed along.
		final Context context = Application.instance;
		final Intent lockIntent = new Intent(context, LockScreen.class);
		lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		launchTime = System.currentTimeMillis();
		if (Build.VERSION.SDK_INT >= 16) {
			context.startActivity(lockIntent,
					ActivityOptions.makeCustomAnimation(context, R.anim.fade_in_250, R.anim.fade_out_250).toBundle());
		} else {
			context.startActivity(lockIntent);
		}
	}
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		final boolean wear = Boolean.TRUE.equals(Application.globalState.system.isWear.readValue());
		// Full-screen mode is applied except on a watch, where it applies only when the
		// enforce-wear setting is on; a failure is logged and the lock still opens.
		if (!wear || Application.instance.settings.isEnforceWear()) {
	        try {
				UiUtils.applyFullscreenFlags(this, true);
			} catch (UiException e) {
				Log.e("TimeStarterLog", "Problem getting full screen", e);
			}
		}
		if (Application.instance.settings.isTransparentBackground()) {
			// show the wallpaper behind the lock screen
	        getWindow().setFlags(
	        		WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, 
	        		WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
	        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));	
		}
		// Show-when-locked and dismiss-keyguard let this window appear over the system lock screen
		// and remove it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// keep the screen on unless on a watch or with wear mode forced
		if (!wear && !Application.instance.settings.isEnforceWear()) {
        	getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
        		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
        super.onCreate(savedInstanceState);
        
		// On API 22 and lower the window type is set to TYPE_KEYGUARD, which is looked up by
		// reflection by name; any failure is only logged.
		if(Build.VERSION.SDK_INT <= 22) {
			try {
				Field f = WindowManager.LayoutParams.class.getField("TYPE_KEYGUARD");
				Integer t = (Integer) f.get(null);
				getWindow().setType(t);
			} catch(Exception e) {
				Log.i("TimeStarterLog",
						"Problem reading field TYPE_KEYGUARD of " + WindowManager.LayoutParams.class.getName() + " - " + e);
			}
		}

		MainScreen.applyWindowStyle(getWindow());
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(
            new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rootLayout.setGravity(Gravity.CENTER);
       
        this.keypadLayout = new RelativeLayout(this);
        keypadLayout.setLayoutParams(
        		new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rootLayout.addView(keypadLayout);
        
        lockView = new BitmapView(this);
    	if (Build.VERSION.SDK_INT >= 11) {
    		lockView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    	}
		PanelLayout layoutSize = MainScreen.layoutViews(lockView, null, lockController);
        keypadLayout.addView(lockView);
        setContentView(rootLayout);
        
        bitmapCache = new ImageMonitor(lockView, Bitmap.class, "lock");
		lockController = new ImageCombiner(
				bitmapCache, lockView, new Size(layoutSize.width, layoutSize.height), lockView);		
        screenState = new IndicatorDrawer(
	        	        lockController, lockView, Application.instance.timeListener);
		// The tracker is handed the keypad layout, the same layout that handleAction later fills
		// with icon views.
		passcodeChecker = new LockCodeTracker(this, keypadLayout);
		screenTimeout = new ScreenTimeout(this);
		ChartSettings chartSettings = 
				new ChartSettings(Application.instance.settings.getSwipeParams());
		// The gesture area comes from the saved swipe settings, and LockScreenListener receives
		// the detected events.
		gestureDetector = new GestureDetector(chartSettings.width, chartSettings.height, 
				chartSettings.marginLeft, chartSettings.marginTop, 
				chartSettings.lineWidth, new LockScreenListener(this), this);
		if (Build.VERSION.SDK_INT >= 20) {
			lockView.setOnApplyWindowInsetsListener(new LockScreenInsetsListener(this));		
		}
    }
	
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    // Menu is acted on when the key is released, and the event is still passed on to the
	    // default handling.
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
			handleAction(new KeyAction(KeyCode.Menu));
	    }
		return super.onKeyUp(keyCode, event);
	}
	
	
	@Override // API 5
    public void onBackPressed() {
	    // ignore back presses that closely follow a touch
	    if (System.currentTimeMillis() - lastTouchTime > 500) {
			handleAction(new KeyAction(KeyCode.Back));
	    }
	}
	
	
	/**
	 * A long press becomes a TextAction and any other press an IndexedGroupedItem with pressType
	 * as its index. When quadrants are on, the group is the part of the full display that holds
	 * the absolute touch point.
	 */
	final void handlePress(final int pressType, final boolean longPress, 
			final int absoluteX, final int absoluteY) {
		final GroupedItem item;
		if (longPress) { 
			item = new TextAction();
		} else {
			item = new IndexedGroupedItem(pressType);
		}
		if (Application.instance.settings.isUseQuadrantsOrSectors()) {
			final WindowManager windowManager = 
					(WindowManager)getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			item.group = ThemedActivity.computeScreenQuadrant(
					absoluteX, absoluteY, ThemedActivity.isEffectiveDarkMode(), displayMetrics);
		}
		handleAction(item);
	}
	
	
	final void handleGesture(
			final Axis axis, final Limit max, final Limit min) {
		handleAction(new ComponentAction(axis, max, min));
	}


	/**
	 * Every action first restarts the screen timeout. With the lock enabled and isUnlocked set,
	 * the tracker judges the action: a rejected action clears isUnlocked, shows a toast and
	 * closes, while an accepted one redraws the icon rows. Otherwise any action simply closes the
	 * screen.
	 */
	private void handleAction(final ActionValue action) {
		screenTimeout.schedule(false);
		if (Application.instance.settings.isScreenLockEnabled() && isUnlocked) {
			boolean valid = passcodeChecker.addAndCheck(action);
			isUnlocked = valid;
			if (!valid) {
				Toast.makeText(this, R.string.screen_is_unlocked, Toast.LENGTH_SHORT).show();
				finish();
				return;
			} else {
				removeStaleViews();
				// add any key views that were already matched
				int[] actionIcons = passcodeChecker.getRecentIcons();
				int id = -1;
				int column = 0;
				int row = 0;
				for (int i = 0; i < actionIcons.length; i++) {
					if (column == 5) {
						row++;
						column = 0;
					}
					ImageView actionView = new ImageView(this);
					actionView.setId(i + 1);
					actionView.setImageResource(actionIcons[i]);
					RelativeLayout.LayoutParams layoutParams = 
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					actionView.setLayoutParams(layoutParams);
					if (row == 0) {
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					} else if (column == 0) {
						layoutParams.addRule(RelativeLayout.BELOW, id);
					} else {
						layoutParams.addRule(RelativeLayout.ALIGN_TOP, id);
					}
					if (column == 0) {
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					} else {
						layoutParams.addRule(RelativeLayout.RIGHT_OF, id);
					}
					keypadLayout.addView(actionView);
					id = actionView.getId();
					column++;
				}
			}
		} else {
			finish();
		}
	}
	
	
	/**
	 * The walk goes from the last child down to index 1, so the first child is never removed, and
	 * everything before a tagged view stays too.
	 */
	public void removeStaleViews() {
		for (int i = keypadLayout.getChildCount() - 1; i > 0; i--) {
			// remove trailing untagged views, stopping at the first tagged one
			if (keypadLayout.getChildAt(i).getTag() != null) {
				break;
			}
			keypadLayout.removeViewAt(i);
		}
	}

	
	@Override 
    public boolean dispatchTouchEvent(final MotionEvent live) {
		boolean result;
		// Off a watch, touches go through normal dispatch; on a watch, every touch feeds the gesture
		// detector and is consumed.
		if (!Boolean.TRUE.equals(Application.globalState.system.isWear.readValue())) {
			result = super.dispatchTouchEvent(live);
		} else {
			lastTouchTime = System.currentTimeMillis();
	    	if (gestureDetector != null) {
	    		gestureDetector.onTouchEvent(live);
	    	}
			result = true;
		}
    	return result;
    }
    
    
    @Override 
    public boolean onTouchEvent(final MotionEvent live) {
		boolean result;
		// Mirrors dispatchTouchEvent. On a watch it declines, because the detector was already
		// fed; elsewhere it receives the touches no child view consumed and feeds them to the
		// detector. Both paths stamp lastTouchTime for the Back filter.
		if (Boolean.TRUE.equals(Application.globalState.system.isWear.readValue())) {
			result = false;
		} else {
			lastTouchTime = System.currentTimeMillis();
	    	if (gestureDetector != null) {
	    		gestureDetector.onTouchEvent(live);
	    	}
	    	result = true;
		}
    	return result;
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if (lockView != null) {
			passcodeChecker.clearEntered();
			removeStaleViews();
			// The sequence is reloaded when none is set yet or when the current indicator changed
			// after this instance last reloaded. lastResumeTime starts at 0, so the first check
			// counts any earlier update.
			if (lockController.getCurrentSequence() == null ||
					lastResumeTime < Application.globalState.timers.currentIndicator.getLastUpdateMillis()) {
				FileProfile profile = (FileProfile)Application.globalState.timers.currentIndicator.readValue();
				if (profile != null) {
					lockController.setSequence(profile.descriptor, true);
				}
				lastResumeTime = System.currentTimeMillis();
			}
			MainScreen.layoutViews(lockView, null, lockController);
			Application.instance.timeListener.resume();
			screenState.start();
			bitmapCache.setSuspended(false);
			resumed = true;
			screenTimeout.schedule(false);
			// Opening while isUnlocked is clear closes the screen straight away.
			if (!isUnlocked) {
				finish();
			}
		}
	}
	
	
	@Override
	protected void onPause() {
        resumed = false;
		screenState.stop();
		screenTimeout.cancel();
		bitmapCache.setSuspended(true);
		screenState.shutdown();
		bitmapCache.requestExit();
		lockController.dispose();
		if (gestureDetector != null) {
			gestureDetector.stop();
		}
		final long now = System.currentTimeMillis();
		// More than 5000 ms since the previous pause resets the count, and closer pauses add one.
		// In a chain of pauses 2 s apart, the first ten relaunch and the eleventh, with the count
		// at 10, does not.
		if (now - lastPauseTime > 5000) {
			quickPauseCount = 0;
		} else {
			quickPauseCount++;
		}
		lastPauseTime = now;
		// relaunch while the screen is on and still locked, unless paused repeatedly in a short time
		PowerManager pm = (PowerManager)Application.instance.getSystemService(Context.POWER_SERVICE);
		// The screen state comes from isScreenOn before API 20 and from isInteractive from API 20
		// on. When this test fails, including within 1000 ms of a launch, a set lastAction is run
		// through MainScreen instead of relaunching.
		if (((Build.VERSION.SDK_INT < 20 && pm.isScreenOn()) || 
						(Build.VERSION.SDK_INT >= 20 && pm.isInteractive())) && 
					isUnlocked && System.currentTimeMillis() - launchTime > 1000l) { 
			if (quickPauseCount < 10 && lockView != null) {
				launch(this);
			}
		} else if (lastAction != null){ 
			MainScreen.executeAction(null, 
					new ActionEntry(null, lastAction.type, lastAction.value), null, null, null, null);
		}
		if (lockView != null) {
			lockView.clearCaches();
		}
		// Every pause ends this instance, and dropping lockView makes onResume do nothing for it
		// afterwards.
		finish();
		lockView = null;
		super.onPause();
	}
	
	
	@Override 
	public void finish() {
		super.finish();
        overridePendingTransition(R.anim.fade_in_250, R.anim.fade_out_250);
	}


	@Override
	public boolean isStayAwake() {
		return resumed; 
	}

}
