package com.pelnemex.starter.activity;

import static com.pelnemex.starter.activity.MainScreenScreensTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ActionValue;
import com.pelnemex.starter.action.ChartSettings;
import com.pelnemex.starter.action.ComponentAction;
import com.pelnemex.starter.action.IndexedGroupedItem;
import com.pelnemex.starter.action.PanelLayout;
import com.pelnemex.starter.draw.layer.stats.PerfLog;
import com.pelnemex.starter.graphics.BitmapView;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.support.TimePhraseBuilder;
import com.pelnemex.starter.support.TimeWordId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.rallerel.chooser.FileSearchActivity;
import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

/**
 * The settings hub (SettingsActivity, level 0 and the Tools level) and the screens its rows open,
 * each opened the way its caller opens it, with one thing it shows or does checked. The action
 * panel and widget screens are in PanelEditorScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class HubScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Builds the next started activity of the class; activities started before it are passed over. */
    static <T extends Activity> T open(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        fail(type.getSimpleName() + " was not started");
        return null;
    }

    /** Hands the result a screen set back to the screen that started it. */
    static void returnResult(Activity child, Activity parent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A tap on a list row made by ThemedActivity.createItemView. */
    static void tap(View row) {
        ((ViewGroup) row).getChildAt(0).performClick();
    }

    static List<String> captions(ViewGroup list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            result.add(firstText(list.getChildAt(i)));
        }
        return result;
    }

    static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = firstText(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    static List<String> strings(int... ids) {
        List<String> result = new ArrayList<>();
        for (int id : ids) {
            result.add(RuntimeEnvironment.getApplication().getString(id));
        }
        return result;
    }

    /** The hub as ActivityUtils.openStarterSettings opens it. */
    static SettingsActivity hub() {
        SettingsActivity.start(null);
        return open(SettingsActivity.class);
    }

    static void tapHub(SettingsActivity hub, SettingsMenuItem item) {
        tap(hub.actionViews[item.ordinal()]);
    }

    @Test
    public void unassignedSwipeOnMainScreenOpensHubWithFirstLevel() {
        StartedApplication.get();
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        new MainScreenListener(main.get()).onFling(null, Limit.Min, Limit.Max);
        SettingsActivity hub = open(SettingsActivity.class);
        // its face stops drawing
        main.pause().stop().destroy();
        assertEquals(strings(R.string.clock_directory, R.string.clock_selection, R.string.gesture_settings,
                R.string.global_actions, R.string.action_panels, R.string.additional, R.string.tools),
                captions(hub.container));
    }

    @Test
    public void toolsRowOpensSecondLevel() {
        StartedApplication.get();
        tapHub(hub(), SettingsMenuItem.Tools);
        SettingsActivity tools = open(SettingsActivity.class);
        assertEquals(strings(R.string.conditionalActions, R.string.watch_glancing, R.string.activity, R.string.update_about,
                R.string.timerSettings, R.string.timeErrorTitle, R.string.timeZones, R.string.widgets,
                R.string.manage_system_defaults, R.string.advanced, R.string.about), captions(tools.container));
    }

    @Test
    public void aboutRowShowsVersion() throws Exception {
        Application app = StartedApplication.get();
        tapHub(hub(), SettingsMenuItem.Tools);
        tapHub(open(SettingsActivity.class), SettingsMenuItem.About);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(about.isShowing());
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertNotNull(version);
        assertTrue(firstText(shadowOf(about).getView()).startsWith("Version " + version + "\n"));
    }

    @Test
    public void directoryRowShowsSavedFolder() throws Exception {
        Application app = StartedApplication.get();
        File saved = folder.newFolder("faces");
        app.settings.setIndicatorDirectory(saved.getPath());
        tapHub(hub(), SettingsMenuItem.IndicatorDirectory);
        assertEquals(saved.getAbsolutePath(), firstText(open(DirectoryActivity.class).findViewById(android.R.id.content)));
    }

    @Test
    public void folderPickerReturnsLongTappedFolderToDirectoryScreen() throws Exception {
        Application app = StartedApplication.get();
        app.settings.setIndicatorDirectory(folder.newFolder("old").getPath());
        File chosen = folder.newFolder("faces");
        tapHub(hub(), SettingsMenuItem.IndicatorDirectory);
        DirectoryActivity directory = open(DirectoryActivity.class);
        all(Button.class, directory).get(0).performClick();
        // The picker opens at the parent of the saved folder: "..", faces, old.
        FileSearchActivity picker = open(FileSearchActivity.class);
        ListView list = picker.getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        returnResult(picker, directory);
        assertEquals(chosen.getAbsolutePath(), app.settings.getIndicatorDirectory());
        // The faces of the new folder are loaded in the background; the progress dialog closes then.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    private IndicatorSelectionActivity clockSelection(Application app) throws Exception {
        app.settings.setIndicatorDirectory(folder.getRoot().getPath());
        app.reloadIndicators(false, null);
        for (int i = 0; i < 100 && app.getIndicators() == null; i++) {
            Thread.sleep(50);
        }
        SettingsActivity hub = hub();
        tapHub(hub, SettingsMenuItem.ClockSelection);
        return open(IndicatorSelectionActivity.class);
    }

    /** A touch on the face preview from x1 to x2. */
    static void touch(IndicatorSelectionActivity faces, int x1, int x2) {
        faces.outgoingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x1, 50, 0));
        faces.outgoingView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x2, 50, 0));
    }

    @Test
    public void clockSelectionRowOpensFacesAndDoubleTapChoosesOne() throws Exception {
        Application app = StartedApplication.get();
        IndicatorSelectionActivity faces = clockSelection(app);
        for (int i = 0; i < 2; i++) {
            touch(faces, 50, 50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(faces).getResultCode());
        assertSame(app.getIndicators().get(0), Application.globalState.timers.currentIndicator.readValue());
    }

    /** Lets the preview hand its frames over (on the main thread) until the view shows another one. */
    static Bitmap awaitFrame(BitmapView view, Bitmap shown) throws InterruptedException {
        for (int i = 0; i < 100 && view.getBitmap() == shown; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getBitmap();
    }

    @Test
    public void swipedFaceStaysInThePreviewAndGoesOnDrawing() throws Exception {
        IndicatorSelectionActivity faces = clockSelection(StartedApplication.get());
        touch(faces, 200, 50);
        // the swiped-in face reaches the incoming view during the slide, which then ends
        Bitmap swiped = awaitFrame(faces.incomingView, null);
        assertNotNull(swiped);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertSame(swiped, faces.outgoingView.getBitmap());
        // a single tap replays the face; its new frames reach the preview
        touch(faces, 50, 50);
        assertNotSame(swiped, awaitFrame(faces.outgoingView, swiped));
    }

    /** The gesture grid's cell in the given row and column, as ActionSelectionTest finds it. */
    static View gestureCell(GesturesSettingsActivity gestures, int row, int column) {
        ViewGroup grid = (ViewGroup) gestures.findViewById(android.R.id.content);
        while (grid.getChildCount() == 1) {
            grid = (ViewGroup) grid.getChildAt(0);
        }
        return ((ViewGroup) grid.getChildAt(row)).getChildAt(column);
    }

    static TouchGestureSelectionActivity touchGestures() {
        tapHub(hub(), SettingsMenuItem.GestureSettings);
        gestureCell(open(GesturesSettingsActivity.class), 1, 1).performClick();
        return open(TouchGestureSelectionActivity.class);
    }

    /** Picks "radio switches", then "wifi" in the action selection the screen opened. */
    static ActionSelectionActivity chooseWifiSwitch() {
        ActionSelectionActivity selection = open(ActionSelectionActivity.class);
        new ActionSelectionClickListener(selection, ActionType.RadioSwitch).onClick(null);
        new ActionSelectionClickListener(selection, ActionType.WifiSwitch).onClick(null);
        shadowOf(Looper.getMainLooper()).idle();
        return selection;
    }

    @Test
    public void touchGesturesShowTheActionOfEachTouch() {
        Application app = StartedApplication.get();
        app.saveAction(new ActionEntry(new IndexedGroupedItem(1), ActionType.WifiSwitch, null));
        TouchGestureSelectionActivity touches = touchGestures();
        // Row 1 is the single touch; its second line shows its action.
        assertEquals(app.getString(R.string.WifiSwitch), ((TextView) touches.findViewById(1)).getText().toString());
        assertEquals(app.getString(R.string.StarterSettings), ((TextView) touches.findViewById(2)).getText().toString());
    }

    @Test
    public void quadrantChosenForDoubleTouchKeepsItsAction() {
        Application app = StartedApplication.get();
        app.settings.setUseQuadrantsOrSectors(true);
        TouchGestureSelectionActivity touches = touchGestures();
        tap(touches.views[1]);
        QuadrantSelectionActivity quadrants = open(QuadrantSelectionActivity.class);
        assertEquals(app.getString(R.string.double_touch), quadrants.getTitle().toString());
        tap(quadrants.views[2]);
        returnResult(chooseWifiSwitch(), quadrants);
        returnResult(quadrants, touches);
        IndexedGroupedItem doubleTouch = new IndexedGroupedItem(2);
        doubleTouch.group = 3;
        assertEquals(ActionType.WifiSwitch, app.findAction(doubleTouch).type);
    }

    @Test
    public void quadrantScreenOffersTheSectorsADarkFaceTouches() {
        Application app = StartedApplication.get();
        app.settings.setUseQuadrantsOrSectors(true);
        // dark theme on the square screen: MainScreen finds the touched place by sectors
        app.settings.setThemeId(ThemedActivity.DARK_THEME);
        TouchGestureSelectionActivity touches = touchGestures();
        tap(touches.views[1]);
        QuadrantSelectionActivity quadrants = open(QuadrantSelectionActivity.class);
        ImageView first = all(ImageView.class, quadrants.views[0], new ArrayList<ImageView>()).get(0);
        assertEquals(R.drawable.sector1, shadowOf(first.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void globalActionChosenForShortScreenOffIsStored() {
        Application app = StartedApplication.get();
        tapHub(hub(), SettingsMenuItem.GlobalActions);
        GlobalActionsActivity global = open(GlobalActionsActivity.class);
        tap(global.views[GlobalAction.ShortScreenOff.ordinal()]);
        returnResult(chooseWifiSwitch(), global);
        List<com.pelnemex.starter.action.GlobalAction> stored = GlobalActionsActivity.parseActions(app.settings.getGlobalActions());
        assertEquals(1, stored.size());
        assertEquals(GlobalAction.ShortScreenOff, stored.get(0).command);
        assertEquals(ActionType.WifiSwitch, stored.get(0).action.type);
    }

    static UiSettingsActivity uiSettings() {
        tapHub(hub(), SettingsMenuItem.UiSettings);
        return open(UiSettingsActivity.class);
    }

    static <T extends View> List<T> all(Class<T> type, View view, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(type, ((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static <T extends View> List<T> all(Class<T> type, Activity activity) {
        return all(type, activity.getWindow().getDecorView(), new ArrayList<T>());
    }

    @Test
    public void backgroundColourChosenIsStored() {
        Application app = StartedApplication.get();
        app.settings.setBackgroundColor(5);
        UiSettingsActivity ui = uiSettings();
        tap(ui.rows[UiSetting.BackgroundPicture.ordinal()]);
        ColorSelectionActivity colours = open(ColorSelectionActivity.class);
        // Theme and picture are offered here, transparency is not: white is the third row.
        assertEquals(strings(R.string.color_theme, R.string.color_image, R.string.color_white),
                captions(colours.container).subList(0, 3));
        tap(colours.views[2]);
        returnResult(colours, ui);
        assertEquals(0xFFFFFFFF, app.settings.getBackgroundColor());
    }

    @Test
    public void clockPositionTypedIsStored() {
        Application app = StartedApplication.get();
        PanelLayout stored = new PanelLayout();
        stored.offsetX = 10;
        stored.offsetY = 20;
        stored.width = 300;
        stored.height = 200;
        app.settings.setClockPosition(stored.toString());
        tap(uiSettings().rows[UiSetting.FacePosition.ordinal()]);
        ClockPositionActivity position = open(ClockPositionActivity.class);
        assertEquals("300", position.width.getText().toString());
        position.height.setText("250");
        position.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(position.isFinishing());
        PanelLayout saved = new PanelLayout();
        saved.deserialize(app.settings.getClockPosition());
        assertEquals(Arrays.asList(10, 20, 300, 250), Arrays.asList(saved.offsetX, saved.offsetY, saved.width, saved.height));
    }

    @Test
    public void screenOffTargetOpensIntervalsAtStoredClockInterval() {
        Application app = StartedApplication.get();
        app.settings.setScreenOffClockInterval(20000);
        tap(uiSettings().rows[UiSetting.ScreenOff.ordinal()]);
        ScreenOffTargetActivity target = open(ScreenOffTargetActivity.class);
        assertEquals(strings(R.string.screen_off_clock, R.string.screen_off_timer), captions(target.container));
        tap(target.views[0]);
        assertEquals(20000, open(ScreenOffActivity.class).getIntent().getIntExtra("intervalExtraName", 0));
    }

    @Test
    public void screenOffIntervalChosenInSettingsBecomesClockInterval() {
        Application app = StartedApplication.get();
        app.settings.setScreenOffClockInterval(20000);
        UiSettingsActivity ui = uiSettings();
        tap(ui.rows[UiSetting.ScreenOff.ordinal()]);
        ScreenOffTargetActivity target = open(ScreenOffTargetActivity.class);
        tap(target.views[0]);
        ScreenOffActivity intervals = open(ScreenOffActivity.class);
        for (RadioButton radio : all(RadioButton.class, intervals)) {
            radio.setChecked(radio.getText().toString().equals("1 " + app.getString(R.string.minutes)));
        }
        intervals.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        returnResult(intervals, target);
        assertEquals("Clock_60000_-2", ScreenOffTargetActivity.getActionData(shadowOf(target).getResultIntent()));
        returnResult(target, ui);
        assertEquals(60000, app.settings.getScreenOffClockInterval());
    }

    @Test
    public void lockCodeGainsGestureAndIsSaved() {
        Application app = StartedApplication.get();
        app.saveActions(Arrays.asList(new IndexedGroupedItem(1)));
        tap(uiSettings().rows[UiSetting.SecretCode.ordinal()]);
        LockCodeActivity lockCode = open(LockCodeActivity.class);
        lockCode.findViewById(1).performClick();
        GesturesSettingsActivity gestures = open(GesturesSettingsActivity.class);
        // Middle row, right cell: the swipe to the left.
        gestureCell(gestures, 1, 2).performClick();
        returnResult(gestures, lockCode);
        lockCode.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ActionValue[] saved = app.getActions();
        assertEquals(2, saved.length);
        assertEquals(new ComponentAction(Axis.Horizontal, Limit.Max, null).toString(), saved[1].toString());
    }

    @Test
    public void speakTimeShowsStoredPhraseOrder() {
        Application app = StartedApplication.get();
        TimeWordId[] parts = TimeWordId.values();
        parts[0] = TimeWordId.MinuteValue;
        parts[TimeWordId.MinuteValue.ordinal()] = TimeWordId.HourValue;
        boolean[] checked = new boolean[parts.length];
        checked[0] = true;
        app.settings.setTimeTalkSequence(TimePhraseBuilder.encodePhrase(parts, checked));
        tap(uiSettings().rows[UiSetting.SpeakTime.ordinal()]);
        List<CheckBox> boxes = all(CheckBox.class, open(SpeakTimeActivity.class));
        // The 24-hour box and the two occasions come first, then the phrase parts.
        CheckBox first = boxes.get(3);
        assertEquals(app.getString(R.string.MinuteValue), first.getText().toString());
        assertTrue(first.isChecked());
    }

    @Test
    public void speakTimeSwapsTheSelectedAndTappedPhraseRows() {
        Application app = StartedApplication.get();
        tap(uiSettings().rows[UiSetting.SpeakTime.ordinal()]);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<SpeakTimeActivity> speak = Robolectric.buildActivity(SpeakTimeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The 24-hour box and the two occasions come first; a phrase row is the box's parent.
        ((View) all(CheckBox.class, speak.get()).get(3 + 3).getParent()).performClick();
        ((View) all(CheckBox.class, speak.get()).get(3 + 5).getParent()).performClick();
        TimeWordId[] parts = TimeWordId.values();
        parts[3] = TimeWordId.values()[5];
        parts[5] = TimeWordId.values()[3];
        List<CheckBox> boxes = all(CheckBox.class, speak.get());
        for (int i = 0; i < parts.length; i++) {
            assertEquals(app.getString(parts[i].resId), boxes.get(3 + i).getText().toString());
        }
        speak.pause();
        TimeWordId[] saved = new TimeWordId[parts.length];
        TimePhraseBuilder.decodePhrase(app.settings.getTimeTalkSequence(), saved, new boolean[parts.length]);
        assertEquals(Arrays.asList(parts), Arrays.asList(saved));
    }

    static SettingsActivity tools() {
        tapHub(hub(), SettingsMenuItem.Tools);
        return open(SettingsActivity.class);
    }

    @Test
    public void advancedUseRootRowSwitchesAndShowsState() {
        Application app = StartedApplication.get();
        tapHub(tools(), SettingsMenuItem.Advanced);
        AdvancedSettingsActivity advanced = open(AdvancedSettingsActivity.class);
        int useRoot = AdvancedSettingsActivity.AdvancedSettingsItem.UseRoot.ordinal();
        tap(advanced.itemViews[useRoot]);
        assertTrue(app.settings.isUseRoot());
        assertEquals(app.getString(R.string.modeOn), ((TextView) advanced.findViewById(100 + useRoot)).getText().toString());
    }

    @Test
    public void advancedProcessorLoadRowSwitchesTheLoadMonitoring() {
        Application app = StartedApplication.get();
        tapHub(tools(), SettingsMenuItem.Advanced);
        AdvancedSettingsActivity advanced = open(AdvancedSettingsActivity.class);
        int load = AdvancedSettingsActivity.AdvancedSettingsItem.ProcessorLoadMonitoring.ordinal();
        tap(advanced.itemViews[load]);
        assertEquals(OnOff.On, Application.globalState.system.processor.processorLoadMonitoringState.readValue());
        assertEquals(app.getString(R.string.modeOn), ((TextView) advanced.findViewById(100 + load)).getText().toString());
        tap(advanced.itemViews[load]);
        assertEquals(OnOff.Off, Application.globalState.system.processor.processorLoadMonitoringState.readValue());
    }

    @Test
    public void paintStatsShowsLastDrawingError() {
        StartedApplication.get();
        PerfLog.logError("layer could not be drawn", null);
        tapHub(tools(), SettingsMenuItem.Advanced);
        AdvancedSettingsActivity advanced = open(AdvancedSettingsActivity.class);
        tap(advanced.itemViews[AdvancedSettingsActivity.AdvancedSettingsItem.PaintStats.ordinal()]);
        assertEquals("layer could not be drawn\nnull\n", firstText(open(PaintStatsActivity.class).container));
    }

    @Test
    public void swipeParametersShowStoredDoubleTouchInterval() {
        Application app = StartedApplication.get();
        ChartSettings swipe = new ChartSettings(null);
        swipe.height = 777;
        app.settings.setSwipeParams(swipe.toString());
        tapHub(tools(), SettingsMenuItem.Advanced);
        AdvancedSettingsActivity advanced = open(AdvancedSettingsActivity.class);
        tap(advanced.itemViews[AdvancedSettingsActivity.AdvancedSettingsItem.SwipeParameters.ordinal()]);
        assertNotNull(findText(open(SwipeParametersActivity.class), "777"));
    }

    @Test
    public void systemDefaultsOfferAdministratorOnWatch() {
        Application app = StartedApplication.get();
        app.settings.setThemeId(ThemedActivity.DARK_THEME);
        tapHub(tools(), SettingsMenuItem.SystemDefaults);
        SystemSettingsActivity system = open(SystemSettingsActivity.class);
        assertEquals(app.getString(R.string.SystemAdministratorEnable),
                firstText(system.itemViews[SystemSettingsItem.SystemAdministrator.ordinal()]));
    }

    @Test
    public void accessibilityListShowsOwnServiceSwitchedOff() {
        Application app = StartedApplication.get();
        tapHub(tools(), SettingsMenuItem.SystemDefaults);
        SystemSettingsActivity system = open(SystemSettingsActivity.class);
        tap(system.itemViews[SystemSettingsItem.Accessibility.ordinal()]);
        AccessibilityServiceSelectionActivity services = open(AccessibilityServiceSelectionActivity.class);
        List<TextView> texts = all(TextView.class, services.container, new ArrayList<TextView>());
        assertEquals(app.getString(R.string.app_name), texts.get(0).getText().toString());
        assertEquals(app.getString(R.string.accessibility_disabled), texts.get(1).getText().toString());
    }
}
