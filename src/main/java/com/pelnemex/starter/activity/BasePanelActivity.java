/*
 * Base activity for full-screen panels that show a panel's widgets and icons, and react to
 * touches, keys and swipes. startPanel leaves its gesture data in a static field. initContent
 * later takes that data as currentGesture, loads the panel from the intent extra or from
 * fallbackPanel, and builds the layout. onResume and onPause pair up: they rebind widgets,
 * recreate or stop the gesture detector, and attach or detach icon state listeners. Detected
 * gestures either launch a new action on transparent panels, or close this panel when they match
 * the rules checked against currentGesture. The static performAction toggles radios and settings,
 * or runs the entry for an icon's action.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.CommandRunner;
import com.pelnemex.starter.R;
import com.pelnemex.starter.ScreenTimeout;
import com.pelnemex.starter.StayAwakeCheck;
import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.ChartSettings;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.FontSize;
import com.pelnemex.starter.action.GroupedItem;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.KeyAction;
import com.pelnemex.starter.action.KeyCode;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelType;
import com.pelnemex.starter.action.PanelWidget;
import com.pelnemex.starter.action.TextAction;
import com.pelnemex.starter.state.HeartRateSensorState;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.util.ProcessRunner;
import ru.rallerel.network.NetworkUtils;
import ru.rallerel.ui.UiUtils;
import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.GestureDetector;
import ru.rallerel.gesture.Limit;

/**
 * Subclasses supply the view setup, the widget insert index and a check on swipe directions;
 * isStayAwake reports whether the panel is in the foreground.
 */
public abstract class BasePanelActivity extends ThemedActivity implements StayAwakeCheck {
    protected RelativeLayout rootLayout;
    protected GestureDetector touchHandler;
    protected ScreenTimeout touchGuard;
    /**
     * Icons whose image is recomputed from getIconResource on every onResume.
     */
    protected List<ListItemHolder> iconBindings = new ArrayList<>();
    /**
     * State/listener pairs that are attached in onResume and detached in onPause, so listeners
     * live only while the panel is visible.
     */
    protected List<StateListenerPair> iconCallbacks = new ArrayList<>();
    /**
     * Filled by MainScreen.bindWidgets in populateLayout and handed back to
     * MainScreen.unbindWidgets in onPause.
     */
    protected List mainItems = new ArrayList();
    protected boolean resumed;
    /**
     * Gesture that opened this panel, or null; later touches are compared against it to decide
     * whether to close the panel.
     */
    protected ActionValue currentGesture;
    /**
     * Set by onIconClick so that the gesture event produced by the same tap is ignored once.
     */
    private boolean suppressNextGesture;
    /**
     * Set when Back finishes the panel, so the next handleTouchEvent call is swallowed instead of
     * acting on a closing activity.
     */
    private boolean finishedByBack;
    protected Panel panel;
    /**
     * Hand-off from startPanel to the next initContent, which reads it and then clears it.
     */
    private static ActionValue pendingPanelData;
    /**
     * Panel used when the intent carries no panel id; initContent clears it after loading, so it
     * serves one launch only.
     */
    protected static Panel fallbackPanel;

    /**
     * Returns the drawable that reflects the current on/off state for switch-type actions, and 0
     * when the state can't be read or the type has no state icon; callers keep the existing image
     * on 0.
     */
    protected int getIconResource(Action action) {
        switch (action.type) {
            case BluetoothSwitch:
                BluetoothAdapter bluetoothAdapter = NetworkUtils.getBluetoothAdapter(this);
                if (bluetoothAdapter == null) {
                    return 0;
                }
                return bluetoothAdapter.isEnabled() ? R.drawable.bluetooth : R.drawable.bluetooth_disabled;
            case WifiSwitch:
                WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
                return wifiManager == null ? 0 : wifiManager.isWifiEnabled() ? R.drawable.wifi_switch : R.drawable.wifi_switch_disabled;
            case GPSSwitch:
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                if (locationManager == null) return 0;

                LocationProvider result = locationManager.getProvider(LocationManager.GPS_PROVIDER);

                // A device without a GPS provider gets a toast and no icon change.
                if (result == null) {
                    Toast.makeText(this, R.string.gps_not_found, Toast.LENGTH_SHORT).show();
                    return 0;
                }

                return locationManager.isProviderEnabled(result.getName()) ? R.drawable.gps : R.drawable.gps_disabled;
            case HrsConnectAndShow:
            case HrsAdapterOnConnectAndShow:
                // The heart-rate icon comes from the shared connection state, which is cast to
                // HeartRateSensorState; with no Bluetooth adapter it returns 0.
                return NetworkUtils.getBluetoothAdapter(this) == null ? 0 : ((HeartRateSensorState) Application.globalState.environment.connectivity.connectionState.readValue()).iconRes;
            case MobileDataSwitch:
                return NetworkUtils.isConnected(this) ? R.drawable.mobile_data : R.drawable.mobile_data_disabled;
            case AirplaneSwitch:
                return NetworkUtils.isAirplaneModeOn(this, null) ? R.drawable.flight_mode : R.drawable.flight_mode_disabled;
            default:
                return 0;
        }
    }

    protected void registerIconBinding(Action action, ImageView imageView) {
        iconBindings.add(new ListItemHolder(action, imageView));
    }

    /**
     * Only the two heart-rate action types get listeners: one on the Bluetooth state and one on
     * the connection state, both updating the same icon view.
     */
    protected void registerIconCallbacks(Action action, ImageView iconView, Resources resources) {
        switch (action.type) {
            case HrsConnectAndShow:
            case HrsAdapterOnConnectAndShow:
                iconCallbacks.add(new StateListenerPair(Application.globalState.system.location.bluetoothState, new HeartIconStateListener(this, iconView, resources)));
                iconCallbacks.add(new StateListenerPair(Application.globalState.environment.connectivity.connectionState, new IconStateListener(this, iconView, resources)));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Host listening is started only on Jelly Bean and later, matching the same guard in
        // onStop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WidgetPositionActivity.startHostListening(this);
        }
    }

    /**
     * Standard panels open in ActionPanelActivity and every other type except List (handled by
     * startPanel) in ActionPositionPanelActivity; FLAG_ACTIVITY_NEW_TASK is set only when asked
     * for.
     */
    private static Intent createPanelIntent(Panel panel, boolean launchNewProcess, Context context) {

        Intent intent;
        if (panel.panelType == PanelType.Standard) {
            intent = new Intent(context, ActionPanelActivity.class);
        } else {
            intent = new Intent(context, ActionPositionPanelActivity.class);
        }
        if (launchNewProcess) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The data is stored before the activity starts, because the new activity reads it in
     * initContent; List panels go through their own starter and don't get the id extra set here.
     */
    public static void startPanel(int panelId, ActionValue data, boolean launchNewProcess, Context caller) {
        pendingPanelData = data;
        Panel panel = Panel.findPanel(panelId, true);

        if (panel.panelType == PanelType.List) {
            ActionListPanelActivity.startPanel(panelId, launchNewProcess, caller);
        } else {
            Intent intent = createPanelIntent(panel, launchNewProcess, caller);

            // loadPanel reads this key back, with -1 meaning the extra is absent.
            intent.putExtra("panelIdExtraName", panelId);
            caller.startActivity(intent);
        }
    }

    @Override
    protected void initContent() {
        // keep the screen on while the panel is shown
        getWindow().setFlags(128, 128);
        // All panel setup depends on enterFullscreen returning true; otherwise panel stays null
        // and the lifecycle methods skip the panel-specific work.
        if (UiUtils.enterFullscreen(this)) {
            currentGesture = pendingPanelData;
            // Cleared right away, so a later launch without data doesn't pick up this gesture.
            pendingPanelData = null;
            panel = loadPanel(true);
            fallbackPanel = null;
            if (panel != null) {
                applyWindowBackground(panel.anchor, panel.background, getWindow());
                touchGuard = new ScreenTimeout(this);
                initTouchHandler();
                rootLayout = new RelativeLayout(this);
                // -1 is MATCH_PARENT for both width and height.
                rootLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                // Subclass views are built before the widgets are added, so getInsertPosition can
                // refer to the children that already exist.
                setupViews();
                populateLayout(rootLayout);
                rootLayout.setClickable(true);
                rootLayout.setOnLongClickListener(new PanelLongClickListener(this));
            }
        }
    }

    /**
     * With the default -1 (no extra) the static fallbackPanel is used; otherwise the panel is
     * looked up by id with the given reload flag.
     */
    protected Panel loadPanel(boolean reload) {
        int panelId = getIntent().getIntExtra("panelIdExtraName", -1);
        return panelId == -1 ? fallbackPanel : Panel.findPanel(panelId, reload);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // onPause unbinds the widgets and drops the detector, so both are rebuilt on every resume.
        populateLayout(rootLayout);
        initTouchHandler();

        // Each resume, and each touch in dispatchTouchEvent, calls schedule(false) on the touch
        // guard; onPause cancels it.
        if (touchGuard != null) touchGuard.schedule(false);

        for (StateListenerPair i : iconCallbacks)
            i.state.addListener(i.listener);

        // Icons are refreshed here because the radio states can change while the panel is in the
        // background.
        for (ListItemHolder i : iconBindings) {
            int iconResource = getIconResource(i.item);
            if (iconResource != 0) i.imageView.setImageResource(iconResource);
        }

        resumed = true;
        // A resumed panel hasn't been closed by Back, so the flag from a previous finish is reset.
        finishedByBack = false;
    }

    @Override
    protected void onPause() {

        // Listeners come off first, so no state callback reaches icons of a paused panel.
        for (StateListenerPair i : iconCallbacks)
            i.state.removeListener(i.listener);

        resumed = false;
        if (touchHandler != null) touchHandler.stop();

        // Nulling the detector also stops dispatchTouchEvent from queuing touch work until the
        // next resume.
        touchHandler = null;

        if (touchGuard != null) touchGuard.cancel();

        MainScreen.unbindWidgets(mainItems, this);

        super.onPause();
    }

    @Override
    protected void onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            WidgetPositionActivity.stopHostListening(this);
        }
        super.onStop();
    }

    /**
     * The screen is kept awake only between onResume and onPause.
     */
    @Override
    public boolean isStayAwake() {
        return resumed;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch event is queued to the main thread through the application, and only while a
        // detector exists; the event is still dispatched normally below.
        if (touchHandler != null) {
            Application.instance.runOnMainThread(new TouchEventRunnable(this, ev));
        }

        if (touchGuard != null) touchGuard.schedule(false);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // When the panel was opened by the Menu key, Menu closes it. A transparent panel launches
        // the Menu gesture instead. In either case where the key isn't consumed, false is returned
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_MENU) {

            if (currentGesture instanceof KeyAction) {
                KeyAction keyAction = (KeyAction) currentGesture;

                if (keyAction.key == KeyCode.Menu) {
                    closeSubPanel();
                    return true;
                }
            } else if (panel != null && panel.transparent) {
                launchGesture(new KeyAction(KeyCode.Menu));
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Transparent panels treat Back as a gesture to launch and stay open; other panels finish
        // and mark finishedByBack.
        if (panel != null && panel.transparent) {
            launchGesture(new KeyAction(KeyCode.Back));
            return;
        }

        finishedByBack = true;
        finish();
    }

    protected abstract void setupViews();

    /**
     * A negative value makes populateLayout append widgets after the existing children.
     */
    protected abstract int getInsertPosition();

    /**
     * Each call builds a new detector from the current swipe settings and replaces any earlier
     * one; events go to this activity through an ActivityEventForwarder.
     */
    private void initTouchHandler() {

        ChartSettings settings = new ChartSettings(Application.instance.settings.getSwipeParams());

        touchHandler = new GestureDetector(
                settings.width,
                settings.height,
                settings.marginLeft,
                settings.marginTop,
                settings.lineWidth, new ActivityEventForwarder(this), this);
    }

    /**
     * Nothing is bound when there is no panel id or the panel has no widgets. With insertPosition
     * -1 and 3 children in rootLayout, the widgets go in at index 3.
     */
    protected void populateLayout(RelativeLayout rootLayout) {
        if (panel == null || panel.panelId == null) return;

        List<PanelWidget> widgets = PanelWidget.getWidgets(panel.panelId);
        if (widgets == null || widgets.size() == 0) return;

        int insertPosition = getInsertPosition();

        MainScreen.bindWidgets(widgets, this, insertPosition < 0 ? rootLayout.getChildCount() : insertPosition, mainItems, rootLayout);
    }

    /**
     * Called for a tap on an item or on text. With no current gesture, a transparent panel
     * launches a new gesture. Otherwise the tap closes the panel only if it is the same kind as
     * the opening gesture: any text tap closes a text-opened panel, while an index tap closes only
     * when the index matches (opened by index 2: tapping 2 closes, tapping 3 is ignored).
     */
    protected void handleGestureEvent(int ranIndex, boolean isTextTouch, int x, int y) {

        if (suppressNextGesture) {
            suppressNextGesture = false;
            return;
        }

        if (currentGesture == null) {
            GroupedItem gi = isTextTouch ? new TextAction() : new IndexedGroupedItem(ranIndex);
            // The group is filled from the touch position and display metrics only when the
            // quadrant/sector setting is on; otherwise it keeps its default.
            if (Application.instance.settings.isUseQuadrantsOrSectors()) {
                WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);

                gi.group = computeScreenQuadrant(x, y, isEffectiveDarkMode(), displayMetrics);
            }

            // Non-transparent panels ignore taps that don't match an opening gesture.
            if (panel != null && panel.transparent) {

                launchGesture(gi);
            }
        } else {
            if (currentGesture instanceof GroupedItem) {
                GroupedItem gi = (GroupedItem) currentGesture;
                if (gi instanceof IndexedGroupedItem && isTextTouch || gi instanceof TextAction && !isTextTouch)
                    return;
                if (gi instanceof TextAction) {
                    closeSubPanel();
                } else {
                    IndexedGroupedItem igi = (IndexedGroupedItem) gi;
                    if (igi.index == ranIndex) {
                        closeSubPanel();
                    }
                }
            }
        }
    }

    /**
     * Compares a swipe against the ComponentAction that opened the panel. With a null axis, it
     * returns if the opening action has an axis or either limit matches; otherwise it closes. On
     * the same axis it closes when limit1 differs from the stored component (stored Max, received
     * Min), or when limit2 differs from the fallback component and the subclass rejects that
     * direction or the SDK is below Ice Cream Sandwich.
     */
    protected void handleTouchEvent(Axis axis, Limit limit1, Limit limit2) {
        if (finishedByBack) {
            finishedByBack = false;
            return;
        }

        if (currentGesture instanceof ComponentAction) {
            ComponentAction ca = (ComponentAction) currentGesture;

            if (axis == null) {
                if (ca.actionType != null || ca.component == limit1 || ca.fallbackComponent == limit2) {
                    return;
                }

                closeSubPanel();
            }

            if (axis == ca.actionType) {
                if (limit1 != null && ca.component != null && limit1 != ca.component) {
                    closeSubPanel();
                } else if (limit2 != null && ca.fallbackComponent != null && limit2 != ca.fallbackComponent) {
                    // Max is checked as direction 1 and Min as direction -1.
                    if (limit2 == Limit.Max && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !isSupportedAction(1))) {
                        closeSubPanel();
                    } else if (limit2 == Limit.Min && (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || !isSupportedAction(-1))) {
                        closeSubPanel();
                    }
                }
            }
        } else if (currentGesture == null) {
            // Without an opening gesture, only a transparent panel launches the swipe as a new
            // action.
            if (panel != null && panel.transparent) {
                launchGesture(new ComponentAction(axis, limit1, limit2));
            }
        }
    }

    /**
     * An exception while looking up the action shows a toast and stops. No entry means the gesture
     * is unassigned and is handed to handleUnassignedGesture; otherwise the entry is executed.
     */
    private void launchGesture(ActionValue av) {

        ActionEntry entry;
        try {
            entry = Application.instance.findAction(av);
        } catch (Exception e) {
            Toast.makeText(this, R.string.gestureProblem, Toast.LENGTH_SHORT).show();
            return;
        }

        if (entry == null) {
            ActivityUtils.handleUnassignedGesture(av, this);
        } else {
            MainScreen.executeAction(av, entry, this, null, null, null);
        }
    }

    /**
     * Finishes first, then inverts the limits of an opening swipe before reporting it to
     * handleClosingGesture. With no axis, both limits are flipped, and a null limit becomes Max.
     * With an axis, only component is flipped, or fallbackComponent when component is null.
     * Example: component Max becomes Min.
     */
    private void closeSubPanel() {

        finish();

        if (currentGesture instanceof ComponentAction) {
            ComponentAction swipeAction = (ComponentAction) currentGesture;

            if (swipeAction.actionType == null) {
                if (swipeAction.component == Limit.Max) {
                    swipeAction.component = Limit.Min;
                } else {
                    swipeAction.component = Limit.Max;
                }
                if (swipeAction.fallbackComponent == Limit.Max) {
                    swipeAction.fallbackComponent = Limit.Min;
                } else {
                    swipeAction.fallbackComponent = Limit.Max;
                }
            } else {
                if (swipeAction.component != null) {
                    if (swipeAction.component == Limit.Max) {
                        swipeAction.component = Limit.Min;
                    } else {
                        swipeAction.component = Limit.Max;
                    }
                } else if (swipeAction.fallbackComponent != null
                        ) {
                    if (swipeAction.fallbackComponent == Limit.Max) {
                        swipeAction.fallbackComponent = Limit.Min;
                    } else {
                        swipeAction.fallbackComponent = Limit.Max;
                    }
                }
            }
        }

        ActivityUtils.handleClosingGesture(currentGesture, this);
        // Cleared last, because handleClosingGesture needs the flipped gesture.
        currentGesture = null;
    }

    public boolean isInteractive() {
        // True when no panel is loaded, or when the panel is neither fixed nor transparent.
        return panel == null || !panel.fixed && !panel.transparent;
    }

    public void onIconClick(final Action action, final View cell, final ImageView iconView) {
        // The tap that hit the icon also reaches the gesture detector, so the flag makes
        // handleGestureEvent skip it.
        suppressNextGesture = true;
        BasePanelActivity.performAction(action, cell, iconView, panel, this);
    }

    /**
     * The touch animation runs even when action is null. Bluetooth and Wi-Fi are toggled directly.
     * GPS, mobile data and airplane mode are switched by shell commands only when the root setting
     * is on; otherwise they break out and run through the generic action path below. A command
     * that fails shows a toast, and the icon is left unchanged.
     */
    public static void performAction(final Action action, final View wrapContainer, final ImageView iconView, final Panel panel, final Activity activity) {
        animateTouchResponse(wrapContainer);

        if (action == null) {
            return;
        }

        Resources resources = activity.getResources();

        final boolean adminAccess = Application.instance.settings.isUseRoot();

        boolean captionRequired = false;
        switch (action.type) {
            case BluetoothSwitch:
                BluetoothAdapter bluetoothAdapter = NetworkUtils.getBluetoothAdapter(activity);
                if (bluetoothAdapter == null) break;
                // The drawable for the state after the toggle is chosen before enable or disable
                // is called, while isEnabled still reports the old state.
                showProgressAndRun(BluetoothAdapter.ACTION_STATE_CHANGED, iconView, bluetoothAdapter.isEnabled() ? getDrawableCompat(resources, R.drawable.bluetooth_disabled) : getDrawableCompat(resources, R.drawable.bluetooth), activity);
                if (bluetoothAdapter.isEnabled()) bluetoothAdapter.disable();
                else bluetoothAdapter.enable();
                return;
            case WifiSwitch:
                WifiManager wifiManager = (WifiManager) activity.getSystemService(WIFI_SERVICE);
                if (wifiManager == null) break;
                showProgressAndRun(WifiManager.WIFI_STATE_CHANGED_ACTION, iconView, wifiManager.isWifiEnabled() ? getDrawableCompat(resources, R.drawable.wifi_switch_disabled) : getDrawableCompat(resources, R.drawable.wifi_switch), activity);
                if (wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(false);
                else wifiManager.setWifiEnabled(true);
                return;
            case GPSSwitch:
                if (!adminAccess) {
                    break;
                }

                LocationManager locationManager = (LocationManager) activity.getSystemService(LOCATION_SERVICE);
                if (locationManager == null) break;

                LocationProvider result = locationManager.getProvider(LocationManager.GPS_PROVIDER);

                if (result == null) {
                    Toast.makeText(activity, R.string.gps_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }

                // exists holds whether GPS is on: on sets the allowed provider list to an empty
                // value, off sets it to gps.
                final boolean exists = locationManager.isProviderEnabled(result.getName());
                Drawable iconDrawable = locationManager.isProviderEnabled(result.getName()) ? getDrawableCompat(resources, R.drawable.gps_disabled) : getDrawableCompat(resources, R.drawable.gps);

                // The icon is updated only when the command's exit code is 0.
                if (ProcessRunner.exec("settings put secure location_providers_allowed " + (exists ? "''" : "gps"), true).exitCode != 0) {
                    Toast.makeText(activity, R.string.unable_to_execute_command, Toast.LENGTH_SHORT).show();
                    return;
                }

                iconView.setImageDrawable(iconDrawable);

                return;
            case MobileDataSwitch:
                if (!adminAccess) {
                    break;
                }

                final boolean enabled = NetworkUtils.isConnected(activity);
                iconDrawable = NetworkUtils.isConnected(activity) ? getDrawableCompat(resources, R.drawable.mobile_data_disabled) : getDrawableCompat(resources, R.drawable.mobile_data);

                if (ProcessRunner.exec("svc data " + (enabled ? "disable" : "enable"), true).exitCode != 0) {
                    Toast.makeText(activity, R.string.unable_to_execute_command, Toast.LENGTH_SHORT).show();
                    return;
                }

                iconView.setImageDrawable(iconDrawable);

                return;
            case AirplaneSwitch:
                if (!adminAccess) {
                    break;
                }

                final boolean airplaneModeOn = NetworkUtils.isAirplaneModeOn(activity, null);
                // Two commands: write the inverted airplane setting, then broadcast the change
                // with the new state; when the mode is on, they write 0 and send state false.
                String[] commands = {
                        "settings put global airplane_mode_on " + (airplaneModeOn ? "0" : "1"),
                        "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + !airplaneModeOn
                };
                iconDrawable = NetworkUtils.isAirplaneModeOn(activity, null) ? getDrawableCompat(resources, R.drawable.flight_mode_disabled) : getDrawableCompat(resources, R.drawable.flight_mode);

                // A non-null result from runScript is treated as failure.
                if (ProcessRunner.runScript(commands, true, System.out, System.err) != null) {
                    Toast.makeText(activity, R.string.unable_to_execute_command, Toast.LENGTH_SHORT).show();
                    return;
                }

                iconView.setImageDrawable(iconDrawable);

                return;
            case TimeToTimer:
            case TimerStartStop:
                // Timer actions update their caption afterwards, but only when the panel shows
                // text (font size not None).
                if (panel != null && panel.fontSize != FontSize.None) {
                    captionRequired = true;
                }
                break;
            default:
                break;
        }

        // Action panels open through openActionPanel with a fresh indexed item; every other type,
        // including the root switches without root, runs through executeAction with no gesture.
        if (action.type == ActionType.ActionPanel) {
            ActivityUtils.openActionPanel(new ActionEntry(new IndexedGroupedItem(), action.type, action.value), activity);
        } else {
            MainScreen.executeAction(null, new ActionEntry(null, action.type, action.value), activity, null, null, null);
        }

        // The caption text is resolved from the same entry after the action ran, so it shows the
        // new timer value.
        if (captionRequired) {
            ItemContent content = GesturesSettingsActivity.resolveDisplay(new ActionEntry(null, action.type, action.value), null, activity);

            if (content != null)
                ItemViewFactory.setCaptionText(wrapContainer, ItemViewFactory.getCaptionText(action, content.text, resources));
        }
    }

    /**
     * Puts an indeterminate spinner in the icon's place. The broadcast action name, the spinner,
     * the icon and its new drawable are passed to a CommandRunner, which isn't kept.
     */
    private static void showProgressAndRun(String action, ImageView imageView, Drawable iconDrawable, Activity activity) {
        ProgressBar progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        progressBar.setLayoutParams(layoutParams);
        progressBar.setIndeterminate(true);

        swapView(imageView, progressBar);
        ProgressIconRunnable progressIconRunnable = new ProgressIconRunnable(progressBar, imageView, iconDrawable, activity);
        new CommandRunner(action, progressIconRunnable, activity);
    }

    /**
     * The new view takes the old view's layout params and its index in the same parent. If the old
     * view isn't found among the parent's children, nothing is removed or added.
     */
    static void swapView(View oldView, View newView) {

        ViewGroup vg = (ViewGroup) oldView.getParent();

        newView.setLayoutParams(oldView.getLayoutParams());

        for (int i = 0; i < vg.getChildCount(); i++) {
            if (vg.getChildAt(i) == oldView) {
                vg.removeViewAt(i);
                vg.addView(newView, i);
                break;
            }
        }
    }

    /**
     * Called from handleTouchEvent with 1 for a Max limit and -1 for a Min limit; false lets that
     * swipe close the panel.
     */
    protected abstract boolean isSupportedAction(int i);
}
