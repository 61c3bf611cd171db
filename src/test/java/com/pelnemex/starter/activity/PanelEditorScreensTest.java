package com.pelnemex.starter.activity;

import static com.pelnemex.starter.activity.HubScreensTest.all;
import static com.pelnemex.starter.activity.HubScreensTest.captions;
import static com.pelnemex.starter.activity.HubScreensTest.hub;
import static com.pelnemex.starter.activity.HubScreensTest.open;
import static com.pelnemex.starter.activity.HubScreensTest.returnResult;
import static com.pelnemex.starter.activity.HubScreensTest.tap;
import static com.pelnemex.starter.activity.HubScreensTest.tapHub;
import static com.pelnemex.starter.activity.HubScreensTest.tools;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.IntegerItem;
import com.pelnemex.starter.action.Panel;
import com.pelnemex.starter.action.PanelType;
import com.pelnemex.starter.action.PanelWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The action panel screens reached from the hub's "action panels" row (the panel list, the panel
 * editor and what the editor opens), and the widget screens reached from the Tools level.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelEditorScreensTest {

    /** Stores one panel named "Work" with a wifi switch on it. */
    static Panel storePanel(Application app, PanelType type) {
        Panel panel = new Panel(1, "Work");
        panel.panelType = type;
        panel.spacing = 4;
        panel.items.add(new IntegerItem(null, null, ActionType.WifiSwitch, null));
        app.settings.setPanelActions(Panel.encodePanels(Arrays.asList(panel)));
        return panel;
    }

    static ActionPanelsActivity panels() {
        tapHub(hub(), SettingsMenuItem.ActionPanels);
        return open(ActionPanelsActivity.class);
    }

    static ViewGroup list(Activity activity) {
        return (ViewGroup) all(ScrollView.class, activity).get(0).getChildAt(0);
    }

    /** The editor of the stored panel, opened by a tap on its row. */
    static ActionPanelEditorActivity editor() {
        tap(list(panels()).getChildAt(0));
        return open(ActionPanelEditorActivity.class);
    }

    static Button button(Activity activity, int textRes) {
        for (Button button : all(Button.class, activity)) {
            if (button.getText().toString().equals(activity.getString(textRes))) {
                return button;
            }
        }
        throw new AssertionError("no button " + activity.getString(textRes));
    }

    static Panel saveAndReload(ActionPanelEditorActivity editor) {
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(editor.isFinishing());
        List<Panel> stored = Panel.parsePanels(Application.instance.settings.getPanelActions(), false);
        assertEquals(1, stored.size());
        return stored.get(0);
    }

    @Test
    public void panelListShowsStoredPanels() {
        storePanel(StartedApplication.get(), PanelType.Standard);
        assertEquals(Arrays.asList("Work"), captions(list(panels())));
    }

    @Test
    public void editorRenamesTappedPanel() {
        storePanel(StartedApplication.get(), PanelType.Standard);
        ActionPanelEditorActivity editor = editor();
        EditText name = all(EditText.class, editor).get(0);
        assertEquals("Work", name.getText().toString());
        name.setText("Home");
        assertEquals("Home", saveAndReload(editor).name);
    }

    @Test
    public void actionListShowsPanelActionAndReturnsTheList() {
        Application app = StartedApplication.get();
        storePanel(app, PanelType.Standard);
        ActionPanelEditorActivity editor = editor();
        button(editor, R.string.showActions).performClick();
        ActionsActivity actions = open(ActionsActivity.class);
        assertEquals(Arrays.asList(app.getString(R.string.WifiSwitch)), captions(list(actions)));
        actions.onSaveClicked();
        returnResult(actions, editor);
        assertEquals(ActionType.WifiSwitch, saveAndReload(editor).items.get(0).type);
    }

    @Test
    public void positionEditorRemovesLongTappedAction() {
        storePanel(StartedApplication.get(), PanelType.Round);
        ActionPanelEditorActivity editor = editor();
        button(editor, R.string.showActions).performClick();
        ActionPositionPanelActivity places = open(ActionPositionPanelActivity.class);
        // The places come first; the action, which has no place yet, stands on the first.
        places.rootLayout.getChildAt(0).performLongClick();
        places.onBackPressed();
        returnResult(places, editor);
        assertTrue(saveAndReload(editor).items.isEmpty());
    }

    @Test
    public void builtInIconPickedForPanelIsStored() {
        storePanel(StartedApplication.get(), PanelType.Standard);
        ActionPanelEditorActivity editor = editor();
        editor.imageButton.performClick();
        // First the source (the application's own icons), then the third icon.
        tap(open(TargetSelectionActivity.class).views[0]);
        tap(open(TargetSelectionActivity.class).views[2]);
        int icon = editor.iconResIds[2];
        assertTrue(icon != 0);
        assertEquals(icon, saveAndReload(editor).pathId);
    }

    static final String WIDGET_CLASS = "com.pelnemex.starter.ClockWidget";

    /** An installed widget provider, and a widget of it stored on the home screen (panel -1). */
    static void storeWidget(Application app) {
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName(app.getPackageName(), WIDGET_CLASS);
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = app.getPackageName();
        provider.providerInfo.applicationInfo = app.getApplicationInfo();
        provider.providerInfo.nonLocalizedLabel = "Clock widget";
        provider.minWidth = 50;
        provider.minHeight = 50;
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).addInstalledProvider(provider);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        PanelWidget.setWidgets(-1, new ArrayList<>(Arrays.asList(new PanelWidget(app.getPackageName(), WIDGET_CLASS, 30, 40, 100, 100, 0))));
    }

    @Test
    public void widgetListShowsStoredWidget() {
        Application app = StartedApplication.get();
        storeWidget(app);
        tapHub(tools(), SettingsMenuItem.Widgets);
        WidgetListActivity widgets = open(WidgetListActivity.class);
        assertEquals(Arrays.asList("Clock widget"), captions(list(widgets)));
    }

    @Test
    public void widgetMovedLeftIsStoredOnLeaving() {
        Application app = StartedApplication.get();
        storeWidget(app);
        tapHub(tools(), SettingsMenuItem.Widgets);
        WidgetListActivity widgets = open(WidgetListActivity.class);
        tap(all(HorizontalScrollView.class, widgets).get(0));
        ActivityController<WidgetPositionActivity> position = Robolectric.buildActivity(WidgetPositionActivity.class,
                shadowOf(widgets).getNextStartedActivity()).setup();
        // The first button moves the widget to the left.
        all(ImageButton.class, position.get()).get(0).performClick();
        position.pause();
        assertEquals(20, PanelWidget.getWidgets(-1).get(0).left);
    }

    @Test
    public void widgetWaitingForBindPermissionPausesWithoutSaving() {
        Application app = StartedApplication.get();
        storeWidget(app);
        shadowOf(AppWidgetManager.getInstance(app)).setAllowedToBindAppWidgets(false);
        tapHub(tools(), SettingsMenuItem.Widgets);
        WidgetListActivity widgets = open(WidgetListActivity.class);
        tap(all(HorizontalScrollView.class, widgets).get(0));
        ActivityController<WidgetPositionActivity> position = Robolectric.buildActivity(WidgetPositionActivity.class,
                shadowOf(widgets).getNextStartedActivity()).setup();
        // The system bind dialog is asked for instead of showing the widget.
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND,
                shadowOf(position.get()).getNextStartedActivityForResult().intent.getAction());
        position.pause();
        assertEquals(30, PanelWidget.getWidgets(-1).get(0).left);
        assertEquals(40, PanelWidget.getWidgets(-1).get(0).top);
    }
}
