/*
 * Runs the main full-screen clock screen. It sets window flags and builds a RelativeLayout that
 * holds a hidden overlay BitmapView, then the page BitmapView drawn above it, then any app widget
 * views. A renderer, compositor and input handler are wired to the page view. Each onResume binds
 * widgets again, builds a fresh GestureDetector from the swipe settings, re-applies the saved
 * clock position and restarts rendering, while onPause deletes the widget ids and suspends input
 * and rendering. Touch gestures, key presses and swipes all go through handleEvent, which resets
 * the screen timeout, looks up the configured ActionEntry and runs it through executeAction.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.ScreenTimeout;
import com.pelnemex.starter.StayAwakeCheck;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.ChartSettings;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelLayout;
import com.pelnemex.starter.action.PanelWidget;
import com.pelnemex.starter.action.TextAction;
import com.pelnemex.starter.alarm.IndicatorDrawer;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.draw.layer.ImageCombiner;
import com.pelnemex.starter.draw.layer.ImageMonitor;
import com.pelnemex.starter.state.base.OnOff;
import ru.rallerel.ui.UiException;
import ru.rallerel.ui.UiUtils;
import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureDetector;
import ru.rallerel.gesture.Limit;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MainScreen extends Activity implements StayAwakeCheck {
	public static boolean resumed; // true in between onResume and onPause
	/**
	 * Set to this activity in onResume under the class lock, and read by executeAction to reuse
	 * this screen's views, renderer and goBack when the caller passes none.
	 */
	public static MainScreen instance;

	/**
	 * Package-visible page view that the renderer, compositor and input handler all draw into and
	 * read from.
	 */
	BitmapView pageView;
	private BitmapView overlayView;

	/**
	 * Null while onCreate runs layoutViews, and assigned only afterwards, so that first layout
	 * pass skips the compositor resize.
	 */
	private ImageCombiner viewController;
	ImageMonitor renderer;
	private IndicatorDrawer inputHandler;

	private ScreenTimeout screenLock;
	private GestureDetector gestureDetector;
	private boolean fullScreen;
	/**
	 * Set just before recreate or relaunch, so the onPause that follows keeps the gesture and
	 * render state instead of tearing it down.
	 */
	private boolean restarting;
	private RelativeLayout widgetLayout;
	/**
	 * Ids allocated by bindWidgets. onPause deletes them from the widget host and then clears the
	 * list, so each resume starts from an empty list.
	 */
	private List widgetIds = new ArrayList();
	private Runnable hideRunnable = new MainScreenRefreshRunnable(this);
	/**
	 * lastTouchTime suppresses a Back press right after a touch, and lastPauseTime feeds the
	 * quick-return test in onResume.
	 */
	private long lastTouchTime, lastPauseTime;

	/**
	 * Starts this activity from the application context, which has no task of its own, so
	 * FLAG_ACTIVITY_NEW_TASK is needed. Used when recreate is unavailable.
	 */
	public static void relaunch() {
		Intent homeIntent = new Intent(Application.instance, MainScreen.class);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Application.instance.startActivity(homeIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A null wear state counts as not a watch, because only Boolean.TRUE passes the check.
		boolean wear = Boolean.TRUE.equals(Application.globalState.system.isWear.readValue());
		if (!wear || Application.instance.settings.isEnforceWear())
			try {
				UiUtils.applyFullscreenFlags(this, true);
			} catch (UiException e) {
				Log.e("TimeStarterLog", "Problem getting full screen", e);
			}
		// fullScreen remembers whether the transparent background was applied at creation.
		// onResume compares it with the current setting to detect a change.
		if (Application.instance.settings.isTransparentBackground()) {
			fullScreen = true;
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER, WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		// Window flags are set before super.onCreate, so they are in place before any content is
		// attached.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		// The screen is kept on only on a device that is not a watch and with wear mode not forced.
		if (!wear && !Application.instance.settings.isEnforceWear())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Only up to API 22 is the TYPE_KEYGUARD constant read reflectively and applied as the
		// window type. Any failure is logged at info level and creation continues.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
			try {
				Field typeKeyguardField = WindowManager.LayoutParams.class.getField("TYPE_KEYGUARD");
				getWindow().setType((Integer) typeKeyguardField.get(null));
			} catch (Exception e) {
				Log.i("TimeStarterLog", "Problem reading field TYPE_KEYGUARD of " + WindowManager.LayoutParams.class.getName() + " - " + e);
			}
		}
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setGravity(Gravity.CENTER);
		widgetLayout = new RelativeLayout(this);
		widgetLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.addView(widgetLayout);
		pageView = new BitmapView(this);
		overlayView = new BitmapView(this);
		// Hardware layers are requested only from API 11, where setLayerType and setAlpha exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			pageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			overlayView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The overlay starts fully transparent, or invisible on older APIs, so only the page view
		// shows until an indicator action uses the overlay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			overlayView.setAlpha(0f);
		else
			overlayView.setVisibility(View.INVISIBLE);
		// Sizes and positions both views from the saved clock position. viewController is still
		// null here, so no caches are cleared and no compositor is resized.
		PanelLayout layoutParams = layoutViews(pageView, overlayView, viewController);
		// The overlay is added before the page view, so the page draws on top of it. The two fill
		// child slots 0 and 1, and widget views start at index 2.
		widgetLayout.addView(overlayView);
		widgetLayout.addView(pageView);
		refreshWidgets(widgetLayout);
		setContentView(linearLayout);
		// The renderer, compositor and input handler are created after the views get their layout
		// params. The compositor size comes from the PanelLayout returned above.
		renderer = new ImageMonitor(pageView, Bitmap.class, "main");
		viewController = new ImageCombiner(renderer, pageView, new Size(layoutParams.width, layoutParams.height), pageView);
		inputHandler = new IndicatorDrawer(viewController, pageView, Application.instance.timeListener);
		screenLock = new ScreenTimeout(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH)
			pageView.setOnApplyWindowInsetsListener(new MainScreenInsetsListener(this));
		pageView.getViewTreeObserver().addOnGlobalLayoutListener(new MainScreenLayoutListener(this));
		Application.globalState.system.screen.addListener(new MainScreenStateListener(this));
	}

	/**
	 * Picks the window background from settings. Color 0 is treated as 1, and 1 means follow the
	 * theme. For example, a stored 0 becomes 1 and then Color.BLACK when the theme is not light,
	 * or Color.WHITE otherwise. Any other value is passed through unchanged.
	 */
	public static void applyWindowStyle(Window window) {
		int actionColor = Application.instance.settings.getBackgroundColor();
		String themeName = Application.instance.settings.getBackgroundPicture();
		if (actionColor == 0)
			actionColor = 1;
		if (actionColor == 1)
			actionColor = ThemedActivity.isNotLightTheme() ? Color.BLACK : Color.WHITE;
		ThemedActivity.applyWindowBackground(actionColor, themeName, window);
	}

	/**
	 * Builds a PanelLayout over the full display rect, then overrides it with the serialized clock
	 * position. Both views get that size as RelativeLayout params, with offsetX and offsetY as
	 * left and top margins. If the compositor's current size differs from the new width or height,
	 * cached view bitmaps are cleared before the compositor is resized. Null views or a null
	 * controller skip the matching steps, and the layout is returned in all cases.
	 */
	public static PanelLayout layoutViews(BitmapView pageView, BitmapView overlayView, ImageCombiner viewController) {
		WindowManager windowManager = (WindowManager) Application.instance.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

		PanelLayout layoutParams1 = new PanelLayout(new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels));
		layoutParams1.deserialize(Application.instance.settings.getClockPosition());
		if (pageView != null) {
			pageView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams1.width, layoutParams1.height));
			if (overlayView != null)
				overlayView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams1.width, layoutParams1.height));
			((RelativeLayout.LayoutParams) pageView.getLayoutParams()).setMargins(layoutParams1.offsetX, layoutParams1.offsetY, 0, 0);
			if (overlayView != null)
				((RelativeLayout.LayoutParams) overlayView.getLayoutParams()).setMargins(layoutParams1.offsetX, layoutParams1.offsetY, 0, 0);
			if (viewController != null && (viewController.getCompositor().width != layoutParams1.width || viewController.getCompositor().height != layoutParams1.height)) {
				pageView.clearCaches();
				if (overlayView != null)
					overlayView.clearCaches();
			}
			if (viewController != null)
				viewController.setCompositor(new Size(layoutParams1.width, layoutParams1.height));
		}
		return layoutParams1;
	}

	/**
	 * With configured widgets, bindWidgets replaces every child from index 2 on. With none, tagged
	 * widget views are removed from index 2 until the first untagged child. The index is
	 * decremented after each removal, so the next child, which shifts into the same slot, is still
	 * checked.
	 */
	private void refreshWidgets(RelativeLayout target) {
		List widgets = PanelWidget.getWidgets(-1);
		if (widgets.size() > 0)
			bindWidgets(widgets, this, 2, widgetIds, target);
		else
			// the first two children are the page views, widget views follow them
			for (int index = 2; index < target.getChildCount(); index++) {
				View view = target.getChildAt(index);
				if (view.getTag() != null)
					target.removeViewAt(index--);
				else
					break;
			}
	}

	/**
	 * Returns null below API 16, where nothing is bound. Otherwise it first removes every child
	 * from childIndex onward, then allocates and binds an id for each widget whose provider is
	 * found. Widgets without a provider are logged and skipped.
	 */
	public static AppWidgetHost bindWidgets(final List panelIds, Activity activity, int childIndex, List hostViewIds, RelativeLayout target) {
		AppWidgetHost host = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			host = WidgetPositionActivity.getAppWidgetHost(activity);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity.getBaseContext());
			while (childIndex < target.getChildCount())
				target.removeViewAt(childIndex);
			for (int i = 0; i < panelIds.size(); i++) {
				PanelWidget widget = (PanelWidget) panelIds.get(i);
				AppWidgetProviderInfo providerInfo = WidgetPositionActivity.findProviderInfo(widget.providerPackage, widget.providerClass, appWidgetManager);
				if (providerInfo == null)
					Log.i("addWidgets", "Widget provider not found for " + widget.getComponentName());
				else {
					final int widgetId = host.allocateAppWidgetId();
					// If the system refuses a silent bind, a bind request is started with request
					// code 1 and the method returns at once. The allocated id is not yet in
					// hostViewIds, and later widgets are not added.
					if (!appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, providerInfo.provider)) {
						Log.i("addWidgets", "Widget binding not allowed for " + widget.getComponentName());
						Intent bindIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
						bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
						bindIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, providerInfo.provider);
						activity.startActivityForResult(bindIntent, 1);
						return host;
					}
					hostViewIds.add(widgetId);
					AppWidgetHostView view = host.createView(activity.getBaseContext(), widgetId, providerInfo);
					view.setAppWidget(widgetId, providerInfo);
					// The component name tag lets refreshWidgets and drawWidgets tell widget
					// children apart from untagged ones.
					view.setTag(widget.getComponentName());
					RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(widget.cellWidth, widget.cellHeight);
					parent.leftMargin = widget.left;
					parent.topMargin = widget.top;
					view.setLayoutParams(parent);
					// The reported size is the cell minus twice the default left and top padding.
					// For example, cellWidth 300 with left padding 8 gives 284 for both minimum
					// and maximum width.
					Rect rect = AppWidgetHostView.getDefaultPaddingForWidget(activity, providerInfo.provider, null);
					view.updateAppWidgetSize(null, widget.cellWidth - rect.left * 2, widget.cellHeight - rect.top * 2, widget.cellWidth - rect.left * 2,
							widget.cellHeight - rect.top * 2);
					target.addView(view);
				}
			}
		}
		return host;
	}

	/**
	 * Deletes each id from the widget host but leaves the list itself unchanged. onPause clears it
	 * right after.
	 */
	public static void unbindWidgets(List hostViewIds, Context context) {
		AppWidgetHost host = WidgetPositionActivity.getAppWidgetHost(context);
		for (Integer widgetId : (List<Integer>) hostViewIds)
			host.deleteAppWidgetId(widgetId);
	}

	/**
	 * Paints the page view, then each widget child from index 2 into the given canvas. A widget is
	 * painted only if its tag matches a configured PanelWidget component name and differs from
	 * ignoreWidgetTag. Each one is rendered to its own ARGB_8888 bitmap of the layout size and
	 * drawn at its left and top margins. The first untagged child ends the scan.
	 */
	public void drawWidgets(Canvas canvas, String ignoreWidgetTag) {
		pageView.draw(canvas);
		List widgets = PanelWidget.getWidgets(-1);
		if (widgets.size() > 0) {
			loop:
			for (int index = 2; index < widgetLayout.getChildCount(); index++) {
				View view = widgetLayout.getChildAt(index);
				String tag = (String) view.getTag();
				if (tag == null)
					break;
				if (!tag.equals(ignoreWidgetTag))
					for (int i = 0; i < widgets.size(); i++) {
						PanelWidget widget = (PanelWidget) widgets.get(i);
						if (tag.equals(widget.getComponentName())) {
							RelativeLayout.LayoutParams parent = (RelativeLayout.LayoutParams) view.getLayoutParams();
							Bitmap bitmap = Bitmap.createBitmap(parent.width, parent.height, Bitmap.Config.ARGB_8888);
							view.draw(new Canvas(bitmap));
							canvas.drawBitmap(bitmap, parent.leftMargin, parent.topMargin, null);
							// Moves to the next child view once a matching widget has been drawn,
							// so no further widgets are compared for this view.
							continue loop;
						}
					}
			}
		}
	}

	public void setInputEnabled(boolean flag) {
		inputHandler.setPaused(flag);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key code 82 is sent to the action lookup as a Menu key. Every key still goes to the
		// superclass as well.
		if (keyCode == 82)
			handleEvent(new KeyAction(KeyCode.Menu));
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returning false keeps the options menu from being shown. The Menu key is handled through
		// the action lookup instead.
		return false;
	}

	/**
	 * Performs the default Back behaviour, which onBackPressed below replaces.
	 */
	public void goBack() {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A Back press within 500 ms of the last touch is ignored. For example, a touch at 1,000
		// and Back at 1,300 gives 300, so no action runs. Otherwise Back is looked up as a
		// configured action.
		if (System.currentTimeMillis() - lastTouchTime > 500)
			handleEvent(new KeyAction(KeyCode.Back));
	}

	public ImageCombiner getViewController() {
		return viewController;
	}

	/**
	 * Input counts as usable only while the compositor reports no reprocessing in progress.
	 */
	public boolean canInteract() {
		return !viewController.getReprocess();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionEvent) {
		// Every touch is consumed here and super is never called, so child views, including hosted
		// widgets, do not receive touch events from this activity. The detector is null between
		// onPause and the next onResume.
		lastTouchTime = System.currentTimeMillis();
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(motionEvent);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return false;
	}

	/**
	 * Text gestures become a TextAction, and all others an IndexedGroupedItem holding the gesture
	 * id. When quadrants or sectors are enabled, the action's group is set from the touch point
	 * and the current display metrics.
	 */
	final void dispatchGesture(int gestureId, boolean text, int x, int y) {
		GroupedItem action;
		if (text)
			action = new TextAction();
		else
			action = new IndexedGroupedItem(gestureId);
		if (Application.instance.settings.isUseQuadrantsOrSectors()) {
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
			action.group = ThemedActivity.computeScreenQuadrant(x, y, ThemedActivity.isEffectiveDarkMode(), displayMetrics);
		}
		handleEvent(action);
	}

	/**
	 * Parses the panel actions from settings each time it runs and returns the first panel marked
	 * transparent, or null if there is none.
	 */
	private Panel findSelectedEntry() {
		List<Panel> entries = Panel.parsePanels(Application.instance.settings.getPanelActions(), false);
		for (Panel entry : entries)
			if (entry.transparent)
				return entry;
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The transparent-background setting differs from what onCreate applied. Gestures are
		// stopped and the activity is rebuilt, by recreate from API 11 or by finish plus relaunch
		// before that.
		if (fullScreen != Application.instance.settings.isTransparentBackground()) {
			// settings were changed
			stopGestureTracking();
			restarting = true;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				recreate();
			else {
				finish();
				relaunch();
			}
		} else {
			synchronized (MainScreen.class) {
				MainScreen.instance = this;
			}
			Panel selected = findSelectedEntry();
			// When a transparent panel exists, it is opened and none of the usual resume work
			// runs, so resumed stays false.
			if (selected != null)
				// global transparent panel
				ActionPanelActivity.startPanel(selected.panelId.intValue(), null, false, this);
			else {
				boolean extLastState;
				long now, offTime, onTime;
				synchronized (MainScreen.class) {
					resumed = true;
				}
				// onTime first holds the time of the last screen state update, then becomes how
				// long the screen has been on, or 0 if it is off.
				boolean lastState = OnOff.isOn(Application.globalState.system.screen);
				onTime = Application.globalState.system.screen.getLastUpdateMillis();
				now = System.currentTimeMillis();
				offTime = now - lastPauseTime;
				onTime = lastState ? now - onTime : 0;
				// A quick return means the pause ended less than 600 ms ago and the screen has
				// been on for more than 1500 ms. Example: paused at 10,000, resumed at 10,400,
				// screen on since 5,000 gives offTime 400 and onTime 5,400, so it counts. In that
				// case the home runnable is posted instead of speaking the time. Widgets are bound
				// again on every resume, because onPause deleted their ids.
				extLastState = offTime < 600 && onTime > 1500;
				refreshWidgets(widgetLayout);
				Application.instance.timeListener.resume();
				ChartSettings chartSettings = new ChartSettings(Application.instance.settings.getSwipeParams());
				// A new detector is built on every resume from the current swipe settings, so
				// setting changes take effect without recreating the activity.
				gestureDetector = new GestureDetector(chartSettings.width, chartSettings.height, chartSettings.marginLeft, chartSettings.marginTop, chartSettings.lineWidth, new MainScreenListener(this), this);
				// Layout is applied again because the clock position may have changed while
				// paused. viewController now exists, so its size is updated as well.
				layoutViews(pageView, overlayView, viewController);
				refreshRenderer();
				inputHandler.start();
				screenLock.schedule(true);
				if (extLastState)
					Application.instance.runOnMainThread(new MainScreenHomeRunnable(this));
				else if (Application.instance.settings.isTalkTimeOnFace())
					if (!Application.instance.settings.isTalkTimeAfterScreenOn() || (onTime < 1500 || !lastState))
						SpeakTimeActivity.announceTime();
				applyWindowStyle(getWindow());
				WidgetPositionActivity.startHostListening(this);
				// When the lock screen is enabled and LockScreen.isUnlocked is set, the lock
				// screen is launched and the delayed hide task and crash and permission checks are
				// skipped.
				if (Application.instance.settings.isScreenLockEnabled() && LockScreen.isUnlocked)
					LockScreen.launch(this);
				else {
					pageView.postDelayed(hideRunnable, 100);
					if (Application.instance.loggerRunning) {
						// previous run was crashed
						CrashActivity.start((Context) this);
						// The flag is reset after the crash screen opens, so it shows only once
						// per recorded crash.
						Application.instance.loggerRunning = false;
					} else
						Application.requestStoragePermissions(this);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// Cancels any pending hide task so it cannot run after the activity has paused.
		pageView.removeCallbacks(hideRunnable);
		// Shares the class lock with onResume's updates of instance and resumed.
		synchronized (MainScreen.class) {
			WidgetPositionActivity.stopHostListening(this);
			unbindWidgets(widgetIds, this);
			widgetIds.clear();
			// Recorded for the quick-return check in the next onResume.
			lastPauseTime = System.currentTimeMillis();
			screenLock.cancel();
			// During a settings-triggered restart, gesture tracking is already stopped and the
			// renderer stays active for the new instance. resumed is left as it was.
			if (!restarting) {
				stopGestureTracking();
				renderer.setSuspended(true);
				resumed = false;
			}
		}
		super.onPause();
	}

	/**
	 * Suspends and resets the renderer, hides the page view and pushes an empty forced frame to
	 * it, so stale content is cleared before rendering resumes.
	 */
	final void refreshRenderer() {
		renderer.setSuspended(true);
		renderer.reset(true);
		pageView.setVisible(false);
		pageView.onFrame(null, true, 0L);
	}

	public void lockScreen() {
		screenLock.schedule(true);
	}

	/**
	 * Reports the static resumed flag, so the answer reflects whichever MainScreen instance last
	 * resumed or paused.
	 */
	@Override
	public boolean isStayAwake() {
		return resumed;
	}

	/**
	 * Returns whether a detector was active. The input handler is stopped in every case.
	 */
	private boolean stopGestureTracking() {
		boolean res = gestureDetector != null;
		if (gestureDetector != null)
			gestureDetector.stop();
		gestureDetector = null;
		inputHandler.stop();
		return res;
	}

	void dispatchSwipe(Axis axis, Limit startLimit, Limit endLimit) {
		handleEvent(new ComponentAction(axis, startLimit, endLimit));
	}

	/**
	 * Every action, whether handled or not, first reschedules the screen timeout. A failed lookup
	 * shows a short toast. A gesture with no configured action opens the starter settings for that
	 * gesture.
	 */
	void handleEvent(ActionValue gestureAction) {
		screenLock.schedule(true);
		ActionEntry actionEntry;
		try {
			actionEntry = Application.instance.findAction(gestureAction);
		} catch (Exception e) {
			Toast.makeText(this, R.string.gestureProblem, Toast.LENGTH_SHORT).show();
			return;
		}
		if (actionEntry == null)
			ActivityUtils.openStarterSettings(gestureAction, this);
		else
			executeAction(gestureAction, actionEntry, this, pageView, overlayView, viewController);
	}

	/**
	 * Runs one configured action type. Views passed as null fall back to the current instance's
	 * views when one exists. Any exception from an action is logged and shown as a toast built
	 * from the action's display text, and it is not rethrown.
	 */
	public static void executeAction(final ActionValue gestureAction, ActionEntry actionEntry, final Activity activity,
									 final BitmapView actionView, final BitmapView overlayView, final ImageCombiner viewController) {
		BitmapView actionViewLocal = actionView == null && instance != null ? instance.pageView : actionView;
		final BitmapView overlayViewLocal = overlayView == null && instance != null ? instance.overlayView : overlayView;
		try {
			switch (actionEntry.type) {
				case NoAction:
					// Back with no action assigned does the default Back only while the main
					// screen instance exists and is resumed.
					if (gestureAction instanceof KeyAction && ((KeyAction) gestureAction).key == KeyCode.Back && instance != null && resumed)
						instance.goBack();
					break;
				case ActionPanel:
					ActivityUtils.openActionPanel(actionEntry, activity);
					break;
				case BrightnessSingleLevel:
					ActivityUtils.adjustBrightnessSingle(actionEntry, activity);
					break;
				case SoundSingleLevels:
					ActivityUtils.adjustSoundSingle(actionEntry, activity);
					break;
				case DefaultLauncher:
					ActivityUtils.openDefaultLauncher(actionEntry, activity);
					break;
				case Application:
					ActivityUtils.launchApplication(actionEntry, activity);
					break;
				case ApplicationPart:
					ActivityUtils.launchApplicationPart(actionEntry, activity);
					break;
				case Dial:
					ActivityUtils.dial(activity);
					break;
				case DialNumber:
					ActivityUtils.dialNumber(activity, actionEntry.value);
					break;
				case Search:
					ActivityUtils.search(activity);
					break;
				case OkGoogle:
					ActivityUtils.okGoogle((Context) activity);
					break;
				case PlaySound:
					ActivityUtils.playSound(actionEntry.value);
					break;
				case Vibrate:
					ActivityUtils.vibrate(actionEntry.value);
					break;
				case ShowNotifications:
					ActivityUtils.showNotifications(actionEntry, activity);
					break;
				case ShowWeather:
					ActivityUtils.showWeather(actionEntry, activity);
					break;
				case UpdateWeather:
					ActivityUtils.updateWeather(actionEntry, activity, null);
					break;
				case OpenFile:
					ActivityUtils.openFile(activity, actionEntry.value);
					break;
				case SpeakTime:
					ActivityUtils.speakTime(activity);
					break;
				case SpeakText:
					ActivityUtils.speakText(actionEntry.value);
					break;
				case ExportAndOpenGpsTrack:
					ActivityUtils.exportAndOpenGpsTrack(activity);
					break;
				case ExportGpsTrack:
					ActivityUtils.exportGpsTrack(activity);
					break;
				case ResetMobileDataCounter:
					ActivityUtils.resetMobileDataCounter(activity);
					break;
				case ResetStepCounter:
					ActivityUtils.resetStepCounter(activity);
					break;
				case ResetSteps:
					ActivityUtils.resetSteps(activity);
					break;
				case ResetCalories:
					ActivityUtils.resetCalories(activity);
					break;
				case ResetDistance:
					ActivityUtils.resetDistance(activity);
					break;
				case HideTimeStarter:
					ActivityUtils.hideTimeStarter();
					break;
				case ShowRecents:
					ActivityUtils.showRecents();
					break;
				case ShowHomeScreen:
					ActivityUtils.showHomeScreen();
					break;
				case CommandLine:
					ActivityUtils.runCommandLine(actionEntry.value);
					break;
				case ExportStats:
					ActivityUtils.exportStats(activity);
					break;
				case StarterSettings:
					ActivityUtils.openStarterSettings(gestureAction, activity);
					break;
				case StarterSubSettings:
					ActivityUtils.openStarterSubSettings(actionEntry.value, activity);
					break;
				case SystemSettings:
					ActivityUtils.openSystemSettings(gestureAction, activity);
					break;
				case SystemSubSettings:
					ActivityUtils.openSystemSubSettings(actionEntry.value, gestureAction, activity);
					break;
				case BluetoothSwitch:
					ActivityUtils.toggleBluetooth(gestureAction, activity);
					break;
				case WifiSwitch:
					ActivityUtils.toggleWifi(gestureAction, activity);
					break;
				case GPSSwitch:
					ActivityUtils.toggleGps(gestureAction, activity);
					break;
				case MobileDataSwitch:
					ActivityUtils.toggleMobileData(gestureAction, activity);
					break;
				case AirplaneSwitch:
					ActivityUtils.toggleAirplane(gestureAction, activity);
					break;
				case SilentSwitch:
					ActivityUtils.toggleSilent(gestureAction, activity);
					break;
				case TimeToTimer:
					ActivityUtils.timeToTimer(actionEntry, activity);
					break;
				case TimeToTimeZone:
					ActivityUtils.timeToTimeZone(activity);
					break;
				case TimeToSunrise:
					ActivityUtils.timeToSunrise(activity);
					break;
				case TimeToSunset:
					ActivityUtils.timeToSunset(activity);
					break;
				case OptionalLayersSwitch:
					ActivityUtils.toggleOptionalLayers(viewController, activity);
					break;
				case ShowNextIndicator:
					// The renderer is passed only when the caller is the main screen itself, and
					// null otherwise.
					ActivityUtils.showNextIndicator(actionViewLocal, overlayViewLocal, actionEntry, activity, activity == instance ? instance.renderer : null);
					break;
				case ShowPreviousIndicator:
					ActivityUtils.showPreviousIndicator(actionViewLocal, overlayViewLocal, actionEntry, activity, activity == instance ? instance.renderer : null);
					break;
				case ScreenOff:
					ActivityUtils.screenOff(activity);
					break;
				case TimerStartStop:
					ActivityUtils.timerStartStop(actionEntry, activity);
					break;
				case ScreenOffManagement:
					ActivityUtils.screenOffManagement(actionEntry, activity);
					break;
				case ScreenOnGesture:
					ActivityUtils.screenOnGesture();
					break;
				case SwitchOverscan:
					ActivityUtils.switchOverscan(activity);
					break;
				case SwitchDpi:
					ActivityUtils.switchDpi(activity, actionEntry);
					break;
				case Rotate90:
					// The three rotation cases pass 1, 2 and 3 for 90, 180 and 270 degrees.
					ActivityUtils.rotateScreen(1, activity);
					break;
				case Rotate180:
					ActivityUtils.rotateScreen(2, activity);
					break;
				case Rotate270:
					ActivityUtils.rotateScreen(3, activity);
					break;
				case HrsConnectAndShow:
					ActivityUtils.hrsConnectAndShow(false);
					break;
				case HrsAdapterOnConnectAndShow:
					ActivityUtils.hrsConnectAndShow(true);
					break;
			}
		} catch (Exception e) {
			// The action entry is resolved into its display item, and that item's text names the
			// failing action in the error message.
			ItemContent slot = GesturesSettingsActivity.resolveDisplay(actionEntry, null, Application.instance);
			String errMsg = Application.instance.getResources().getString(R.string.actionProblem) + " " + slot.text;
			Log.e("TimeStarterLog", errMsg, e);
			UiUtils.showToast(errMsg, Application.instance);
		}
	}

}
