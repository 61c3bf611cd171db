/*
 * Full-screen editor where one app widget is placed and sized on a panel, then saved into that
 * panel's stored widget list. onCreate reads provider package, class, panel id and an optional
 * widget id from the intent; without an id it allocates and binds one, and when binding is not
 * allowed the system bind screen's result starts a fresh instance with the bound id. The widget
 * view starts at its stored position or a default size, and eight buttons whose listeners get a
 * side index and a flag sit around it; moveWidget and resizeWidget edit the shared layout params.
 * Position is saved on pause and on a double tap.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.PanelWidget;
import com.pelnemex.starter.graphics.PlaceholderView;
import ru.rallerel.ui.UiException;
import ru.rallerel.ui.UiUtils;

import java.util.Iterator;
import java.util.List;

public class WidgetPositionActivity extends Activity
{
	/**
	 * Shared host, created lazily by getAppWidgetHost and deleted in onDestroy; the widget list
	 * screen uses it too.
	 */
	private static AppWidgetHost appWidgetHost;
	/**
	 * Whether the shared host is listening, so repeated start or stop calls do nothing.
	 */
	private static boolean listening;
	/**
	 * Grouped in pairs in the same order as alignRules: entries 2k and 2k+1 sit together at side
	 * k, e.g. move_up and move_down at index 4 and 5 go to the right edge.
	 */
	private static final int moveIcons[] = {
		R.drawable.move_left,
		R.drawable.move_right,
		R.drawable.scale_up_vertically,
		R.drawable.scale_down_vertically,
		R.drawable.move_up,
		R.drawable.move_down,
		R.drawable.scale_up_horizontally,
		R.drawable.scale_down_horizontally
	};
	/**
	 * Parent edge each button group hugs; the entry at the same index in centerRules centres the
	 * group along that edge.
	 */
	static final int alignRules[] = { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM };
	private static final int centerRules[] = { RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.CENTER_VERTICAL, RelativeLayout.CENTER_HORIZONTAL };
	private RelativeLayout rootLayout;
	private PlaceholderView widgetPanel;
	private AppWidgetHostView widgetView;
	/**
	 * appWidgetId is 0 in the intent when none was passed; autoAdvanceViewId is copied from the
	 * provider info and saved with the position.
	 */
	private int panelId, appWidgetId, autoAdvanceViewId;
	/**
	 * Live position and size of the widget view: margins are its offset, width and height its
	 * size; null until a widget view is added, which makes saveWidgetPosition a no-op.
	 */
	private RelativeLayout.LayoutParams widgetParams;
	private AppWidgetProviderInfo providerInfo;
	/**
	 * Time of the last finger release, used to detect a double tap.
	 */
	private long lastTouchTime;
	/**
	 * Set once the id has been passed to a new instance of this screen, so onDestroy keeps the id
	 * and the host.
	 */
	private boolean handedOver;

	/**
	 * Creates the host on first use with the application context and host id 2, so one instance is
	 * shared beyond any single activity; synchronized on the class, the same lock onDestroy takes
	 * when tearing it down.
	 */
	public synchronized static AppWidgetHost getAppWidgetHost(Context context)
	{
		if (appWidgetHost == null) {
			appWidgetHost = new AppWidgetHost(context.getApplicationContext(), 2);
		}
		return appWidgetHost;
	}

	/**
	 * Opens the editor for an id that is already allocated and bound.
	 */
	public static void startForWidget(int appWidgetId, String providerPackage, String providerClass, int panelId, Context context)
	{
		Intent intent = new Intent(context, WidgetPositionActivity.class);

		intent.putExtra("appWidgetPackageExtraName", providerPackage);
		intent.putExtra("appWidgetClassExtraName", providerClass);
		intent.putExtra("appWidgetIdExtraName", appWidgetId);
		intent.putExtra("panelIdExtraName", panelId);
		context.startActivity(intent);
	}

	/**
	 * Passes no widget id, so onCreate allocates and binds one itself.
	 */
	public static void startForNewWidget(String providerPackage, String providerClass, int panelId, Context context)
	{
		Intent intent = new Intent(context, WidgetPositionActivity.class);

		intent.putExtra("appWidgetPackageExtraName", providerPackage);
		intent.putExtra("appWidgetClassExtraName", providerClass);
		intent.putExtra("panelIdExtraName", panelId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Full screen is skipped only on a watch with wear mode not forced.
		if (Boolean.TRUE.equals(Application.globalState.system.isWear.readValue()) && !Application.instance.settings.isEnforceWear())
		{
		}
		else {
			try {
				UiUtils.applyFullscreenFlags(this, true);
			} catch (UiException exception) {
				Log.e("TimeStarterLog", "Problem getting full screen", exception);
			}
		}
		super.onCreate(savedInstanceState);
		AppWidgetHost appWidgetHost = getAppWidgetHost(this);
		Intent intent = getIntent();
		String providerPackage = intent.getStringExtra("appWidgetPackageExtraName");
		String providerClass = intent.getStringExtra("appWidgetClassExtraName");

		panelId = intent.getIntExtra("panelIdExtraName", -1);
		// 0 means no id was passed, so one is allocated and bound below.
		appWidgetId = intent.getIntExtra("appWidgetIdExtraName", 0);
		if (appWidgetId == 0) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());
			AppWidgetProviderInfo appWidgetProviderInfo = findProviderInfo(providerPackage, providerClass, appWidgetManager);

			if (appWidgetProviderInfo == null) {
				Log.i(getClass().getSimpleName(), "Widget provider not found for " + PanelWidget.concat(providerPackage, providerClass));
				finish();
				return;
			}
			appWidgetId = appWidgetHost.allocateAppWidgetId();
			// When the app may not bind the id itself, the system bind screen asks the user; this
			// instance builds no layout and continues in onActivityResult.
			if (!appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, appWidgetProviderInfo.provider)) {
				Log.i(getClass().getSimpleName(), "Widget binding not allowed for " + PanelWidget.concat(providerPackage, providerClass));
				Intent bindIntent = new Intent("android.appwidget.action.APPWIDGET_BIND");

				bindIntent.putExtra("appWidgetId", appWidgetId);
				bindIntent.putExtra("appWidgetProvider", appWidgetProviderInfo.provider);
				startActivityForResult(bindIntent, 1);
				return;
			}
		}
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		widgetPanel = new PlaceholderView(this, PanelWidget.concat(providerPackage, providerClass), panelId == -1);
		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		panelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		widgetPanel.setLayoutParams(panelParams);
		rootLayout.addView(widgetPanel);
		// The move and size buttons are added only when the widget view could be created.
		if (addWidgetView(providerPackage, providerClass, appWidgetId)) {
			boolean darkTheme = ThemedActivity.isEffectiveDarkMode();
			Resources resources = getResources();

			for (int index = 0; index < WidgetPositionActivity.moveIcons.length; index += 2) {
				// Two icons per group, so icon indexes 0, 2, 4 and 6 map to sides 0 to 3.
				int ruleIndex = index >> 1;
				RelativeLayout.LayoutParams buttonMoveParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// In dark theme each group is inset 10 pixels from its parent edge.
				if (darkTheme) {
					if (WidgetPositionActivity.alignRules[ruleIndex] == RelativeLayout.ALIGN_PARENT_LEFT) {
						buttonMoveParams.leftMargin = 10;
					}
					else if (WidgetPositionActivity.alignRules[ruleIndex] == RelativeLayout.ALIGN_PARENT_TOP) {
						buttonMoveParams.topMargin = 10;
					}
					else if (WidgetPositionActivity.alignRules[ruleIndex] == RelativeLayout.ALIGN_PARENT_RIGHT) {
						buttonMoveParams.rightMargin = 10;
					}
					else if (WidgetPositionActivity.alignRules[ruleIndex] == RelativeLayout.ALIGN_PARENT_BOTTOM) {
						buttonMoveParams.bottomMargin = 10;
					}
				}
				buttonMoveParams.addRule(WidgetPositionActivity.alignRules[ruleIndex]);
				buttonMoveParams.addRule(WidgetPositionActivity.centerRules[ruleIndex]);
				LinearLayout buttonLayout = new LinearLayout(this);
				// The left and right groups, centred vertically, stack their two buttons; the top
				// and bottom groups place them side by side.
				if (WidgetPositionActivity.centerRules[ruleIndex] == RelativeLayout.CENTER_VERTICAL) {
					buttonLayout.setOrientation(LinearLayout.VERTICAL);
				}
				else {
					buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
				}
				buttonLayout.setLayoutParams(buttonMoveParams);
				for (int i = index; i < index + 2; ++i) {
					ImageButton moveButton = new ImageButton(this);

					moveButton.setImageAlpha(150);
					moveButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

					// inScaled false and density 0 keep the icon at its raw pixel size instead of
					// scaling it to the screen density.
					bitmapOptions.inScaled = false;

					Bitmap bitmap = BitmapFactory.decodeResource(resources, WidgetPositionActivity.moveIcons[i], bitmapOptions);

					bitmap.setDensity(0);
					moveButton.setImageDrawable(new BitmapDrawable(resources, bitmap));
					buttonLayout.addView(moveButton);
					// The listener gets the side index and whether this is the group's first
					// button, i.e. the even icon index.
					moveButton.setOnClickListener(
						new WidgetPositionClickListener(this, ruleIndex, (i & 1) == 0));
				}
				rootLayout.addView(buttonLayout);
			}
		}
		setContentView(rootLayout);
	}

	/**
	 * Linear search of the installed providers for an exact package and class match; null when no
	 * such provider is installed.
	 */
	public static AppWidgetProviderInfo findProviderInfo(String providerPackage, String providerClass, AppWidgetManager appWidgetManager)
	{
		Iterator<AppWidgetProviderInfo> iter = appWidgetManager.getInstalledProviders().iterator();

		while (iter.hasNext()) {
			AppWidgetProviderInfo providerInfo = iter.next();

			if (providerInfo.provider.getPackageName().equals(providerPackage)
			&&  providerInfo.provider.getClassName().equals(providerClass)) {
				return providerInfo;
			}
		}
		return null;
	}

	/**
	 * Only the bind screen's result arrives here. This instance always finishes; on success a new
	 * instance gets the now bound id and handedOver stops onDestroy from deleting it, otherwise
	 * the id is released.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.i(getClass().getSimpleName() + ", onActivityResult", "data=" + data);
		finish();
		if (resultCode != RESULT_OK) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
		}
		else {
			Intent intent = getIntent();
			String providerPackage = intent.getStringExtra("appWidgetPackageExtraName");
			String providerClass = intent.getStringExtra("appWidgetClassExtraName");

			handedOver = true;
			WidgetPositionActivity.startForWidget(appWidgetId, providerPackage, providerClass, panelId, this);
		}
	}

	/**
	 * Returns false when the id has no provider info. Otherwise a stored widget with the same
	 * package and class gives position and size; if none, the size is the provider minimum plus
	 * twice the default padding, raised to the minimum resize size when that is larger, at margins
	 * 10, 10; e.g. minWidth 110 with padding 8 gives 126, or 150 if minResizeWidth is 150.
	 */
	private boolean addWidgetView(String providerPackage, String providerClass, int appWidgetId)
	{
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getBaseContext());

		providerInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		Log.i(getClass().getSimpleName() + ", addWidget", "providerInfo=" + providerInfo);
		if (providerInfo == null) {
			return false;
		}

		// Relies on onCreate having created the shared host through getAppWidgetHost.
		widgetView = appWidgetHost.createView(this, appWidgetId, providerInfo);
		widgetView.setAppWidget(appWidgetId, providerInfo);
		autoAdvanceViewId = providerInfo.autoAdvanceViewId;
		widgetParams = null;

		List<PanelWidget> widgets = PanelWidget.getWidgets(panelId);

		for (int i = 0; i < widgets.size(); ++i) {
			PanelWidget widget = widgets.get(i);

			if (widget.providerPackage.equals(providerPackage) &&  widget.providerClass.equals(providerClass)) {
				widgetParams = new RelativeLayout.LayoutParams(widget.cellWidth, widget.cellHeight);
				widgetParams.leftMargin = widget.left;
				widgetParams.topMargin = widget.top;
				break;
			}
		}
		if (widgetParams == null) {
			Rect defaultPadding = AppWidgetHostView.getDefaultPaddingForWidget(this, providerInfo.provider, null);
			int minWidth = providerInfo.minWidth + (defaultPadding.left * 2);
			int minHeight = providerInfo.minHeight + (defaultPadding.top * 2);

			if (providerInfo.minResizeWidth > minWidth) {
				minWidth = providerInfo.minResizeWidth;
			}
			if (providerInfo.minResizeHeight > minHeight) {
				minHeight = providerInfo.minResizeHeight;
			}
			widgetParams = new RelativeLayout.LayoutParams(minWidth, minHeight);
			widgetParams.leftMargin = 10;
			widgetParams.topMargin = 10;
		}
		widgetView.setLayoutParams(widgetParams);
		// The chosen size is reported to the provider as both the minimum and the maximum.
		widgetView.updateAppWidgetSize(null, widgetParams.width, widgetParams.height, widgetParams.width, widgetParams.height);
		rootLayout.addView(widgetView);
		return true;
	}

	/**
	 * Shifts the widget 10 pixels along one axis by changing its left or top margin; left or up is
	 * the negative direction.
	 */
	final void moveWidget(boolean moveX, boolean moveLeftOrUp)
	{
		int delta = moveLeftOrUp ? -10 : 10;

		if (moveX) {
			widgetParams.leftMargin += delta;
		}
		else {
			widgetParams.topMargin += delta;
		}
		widgetView.setLayoutParams(widgetParams);
	}

	/**
	 * Scales one dimension by 1.1 or 0.9, never below the provider minimum, and moves the margin
	 * by half the change so the widget stays centred; e.g. width 200 at leftMargin 50 grows to 220
	 * with leftMargin 40. Shrinking at or below the minimum returns unchanged.
	 */
	final void resizeWidget(boolean resizeHorizontal, boolean bigger)
	{
		if (!bigger && (resizeHorizontal ? widgetParams.width : widgetParams.height) <= (resizeHorizontal ? providerInfo.minWidth : providerInfo.minHeight)) {
			return;
		}
		float ratio = bigger ? 1.1f : 0.9f;

		if (resizeHorizontal) {
			int oldWidth = widgetParams.width;
			int newWidth = (int)(ratio * (float)widgetParams.width);

			widgetParams.width = newWidth < providerInfo.minWidth ? providerInfo.minWidth : newWidth;
			if (oldWidth != widgetParams.width) {
				widgetParams.leftMargin -= (widgetParams.width - oldWidth) / 2;
			}
		}
		else {
			int oldHeight = widgetParams.height;
			int newHeight = (int)(ratio * (float)widgetParams.height);

			widgetParams.height = newHeight < providerInfo.minHeight ? providerInfo.minHeight : newHeight;
			if (oldHeight != widgetParams.height) {
				widgetParams.topMargin -= (widgetParams.height - oldHeight) / 2;
			}
		}
		widgetView.setLayoutParams(widgetParams);
		widgetView.updateAppWidgetSize(null, widgetParams.width, widgetParams.height, widgetParams.width, widgetParams.height);
	}

	/**
	 * Writes the current margins, size and autoAdvanceViewId into the panel's list, replacing the
	 * first entry with the same component name or appending a new one.
	 */
	private void saveWidgetPosition()
	{
		if (widgetParams == null) {
			return;
		}
		Intent intent = getIntent();
		String providerPackage = intent.getStringExtra("appWidgetPackageExtraName");
		String providerClass = intent.getStringExtra("appWidgetClassExtraName");
		PanelWidget widget = new PanelWidget(providerPackage, providerClass, widgetParams.leftMargin, widgetParams.topMargin, widgetParams.width, widgetParams.height, autoAdvanceViewId);
		List<PanelWidget> widgets = PanelWidget.getWidgets(panelId);

		for (int i = 0; i < widgets.size(); ++i) {
			if (widgets.get(i).getComponentName().equals(widget.getComponentName())) {
				widgets.set(i, widget);
				widget = null;
				break;
			}
		}
		if (widget != null) {
			widgets.add(widget);
		}
		PanelWidget.setWidgets(panelId, widgets);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent)
	{
		// A double tap saves the position and closes the screen
		if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
			long currentTime = System.currentTimeMillis();

			// Releases or cancels less than 500 ms apart count as a double tap; touches consumed
			// by the buttons or the widget view never reach this method.
			if (currentTime - lastTouchTime < 500l) {
				saveWidgetPosition();
				finish();
			}
			else {
				lastTouchTime = currentTime;
			}
		}
		// Returns false, leaving the event unconsumed.
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Runs even after the widget was saved, releasing this screen's id and the whole shared
		// host, unless the id was handed over to a new screen.
		if (!handedOver) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			// Locks the class object, the same lock the static synchronized methods use, so
			// getAppWidgetHost cannot hand out the host while it is being deleted.
			synchronized (getClass()) {
				appWidgetHost.deleteHost();
				appWidgetHost = null;
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// Saving on every pause keeps the latest position however the screen is left.
		saveWidgetPosition();
		stopHostListening(this);
		// Mirrors this screen's resumed state in ThemedActivity's shared flag.
		ThemedActivity.isResumed = false;
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		ThemedActivity.isResumed = true;
		startHostListening(this);
	}

	public synchronized static void startHostListening(Context context)
	{
		// Listening is started and stopped here only off a watch; the flag keeps calls
		// from repeating.
		if (!listening && !Boolean.TRUE.equals(Application.globalState.system.isWear.readValue())) {
			getAppWidgetHost(context).startListening();
			listening = true;
		}
	}

	/**
	 * Counterpart of startHostListening: stops only when listening was started and the device is
	 * not a watch.
	 */
	public synchronized static void stopHostListening(Context context)
	{
		if (listening && !Boolean.TRUE.equals(Application.globalState.system.isWear.readValue())) {
			getAppWidgetHost(context).stopListening();
			listening = false;
		}
	}
}
