package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.Rule;
import com.pelnemex.starter.action.ShiftEntry;
import com.pelnemex.starter.alarm.StepRecord;
import com.pelnemex.starter.gesture.AlarmSettings;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.ws.data.Parts;
import com.pelnemex.starter.ws.data.SkyState;
import com.pelnemex.starter.ws.data.WeatherData;
import com.pelnemex.starter.ws.data.WeatherItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Arrays;

/**
 * The settings hub's Tools screen (SettingsActivity at level 1) and the screens its rows open,
 * each opened the way its caller opens it (the Tools screen's own rows are checked in
 * HubScreensTest). The timer screens are in TimerScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {

    /** The first view under root of the type (with the text, if given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || ((TextView) root).getText().toString().equals(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static <T extends View> T find(Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /** Taps the row (or button) showing the text, as the user does. */
    static void tap(Activity activity, String text) {
        View view = find(activity, TextView.class, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Builds the screen the caller started last, checking that it is the expected one. */
    static <T extends Activity> T next(Activity caller, Class<T> type) {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The hub's Tools row opens the settings screen again at level 1. */
    static SettingsActivity tools() {
        StartedApplication.get();
        SettingsActivity hub = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(hub, hub.getString(R.string.tools));
        return next(hub, SettingsActivity.class);
    }

    /** Taps a row of the Tools screen and builds the screen it opens. */
    static <T extends Activity> T fromTools(int titleRes, Class<T> type) {
        SettingsActivity tools = tools();
        tap(tools, tools.getString(titleRes));
        return next(tools, type);
    }

    @Test
    public void distanceScreenShowsStoredAge() {
        StartedApplication.get().settings.setAge(42);
        DistanceActivity distance = fromTools(R.string.activity, DistanceActivity.class);
        assertNotNull(find(distance, EditText.class, "42"));
    }

    @Test
    public void distanceScreenStoresShowDistanceInsteadOfSteps() {
        DistanceActivity distance = fromTools(R.string.activity, DistanceActivity.class);
        try {
            find(distance, CheckBox.class, distance.getString(R.string.showDistanceInstedOfSteps)).setChecked(true);
            distance.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
            assertTrue(distance.isFinishing());
            assertTrue(Application.instance.settings.isShowDistanceInsteadOfSteps());
        } finally {
            Application.globalState.timers.distanceInsteadOfStepsState.setValue(OnOff.Off);
            Application.instance.settings.setShowDistanceInsteadOfSteps(false);
        }
    }

    private static WeatherData forecast() {
        WeatherData data = new WeatherData();
        data.city = "Tver";
        data.country = "RU";
        for (int i = 0; i < 5; i++) {
            WeatherItem item = new WeatherItem();
            item.timeUtc = 1700000000000L + i * 6 * 3600000L;
            item.part = Parts.values()[i % 4];
            item.state = SkyState.values()[0];
            data.items.add(item);
        }
        return data;
    }

    @Test
    public void weatherUpdateScreenShowsPlaceOfStoredForecast() {
        StartedApplication.get();
        ThemedActivity.buildRecord(forecast());
        WeatherUpdateActivity update = fromTools(R.string.update_about, WeatherUpdateActivity.class);
        assertNotNull(find(update, TextView.class, "Tver RU"));
    }

    @Test
    public void weatherScreenOpensWithTabsOnlyWithForecast() {
        WeatherUpdateActivity update = fromTools(R.string.update_about, WeatherUpdateActivity.class);
        String show = update.getString(R.string.update_show_weather);

        // A fresh start has no forecast: the button shows the no-data dialog instead.
        ShadowAlertDialog.reset();
        tap(update, show);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(update.getString(R.string.weather_no_data), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(update).getNextStartedActivity());

        ThemedActivity.buildRecord(forecast());
        tap(update, show);
        WeatherActivity weather = next(update, WeatherActivity.class);
        ShadowTabHost tabs = shadowOf(find(weather, TabHost.class, null));
        assertNotNull(tabs.getSpecByTag(WeatherTab.Forecast.name()));
        View current = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getSpecByTag(WeatherTab.Current.name()))).getContentView();
        assertNotNull(find(current, TextView.class, "Tver, RU"));
    }

    @Test
    public void loneMinusAsLatitudeIsRefusedBeforeAnyUpdate() {
        StartedApplication.get();
        Application.globalState.environment.power.setLocation(56.86, 35.9);
        WeatherUpdateActivity update = fromTools(R.string.update_about, WeatherUpdateActivity.class);
        // The signed decimal input lets a lone "-" through.
        find(update, EditText.class, "56.86").setText("-");
        ShadowAlertDialog.reset();
        tap(update, update.getString(R.string.update_manual));
        assertEquals(update.getString(R.string.incorrect_value),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("progress dialog shown", shown instanceof ProgressDialog && shown.isShowing());
        }
        assertEquals(56.86f, (Float) Application.globalState.environment.power.latitude.readValue(), 0f);
    }

    @Test
    public void timeDifferenceScreenShowsSourceOfStoredError() {
        StartedApplication.get();
        Application.globalState.system.sensors.timeZoneData.setValue(new StepRecord("-3 0 false true"));
        TimeDifferenceActivity screen = fromTools(R.string.timeErrorTitle, TimeDifferenceActivity.class);
        assertNotNull(find(screen, TextView.class,
                screen.getString(R.string.timeErrorSource) + " - " + screen.getString(R.string.timeErrorSourceGps)));
    }

    private static TimeZonesActivity zones() {
        StartedApplication.get().settings.setTimeZones(ShiftEntry.encodeEntries(Arrays.asList(
                new ShiftEntry(1, "Tokyo", 540), new ShiftEntry(2, "Lima", -300))));
        return fromTools(R.string.timeZones, TimeZonesActivity.class);
    }

    @Test
    public void timeZonesScreenListsStoredZones() {
        TimeZonesActivity screen = zones();
        assertNotNull(find(screen, TextView.class, "+9:00 Tokyo"));
        assertNotNull(find(screen, TextView.class, "-5:00 Lima"));
    }

    /** In the dark theme the band over the top add button lets the button show through. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void darkThemeAddButtonShowsUnderItsBand() {
        StartedApplication.get().settings.setThemeId(ThemedActivity.DARK_THEME);
        TimeZonesActivity screen = zones();
        View root = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        View add = screen.findViewById(1);
        int[] at = new int[2];
        add.getLocationInWindow(at);
        int pixel = shot.getPixel(at[0] + add.getWidth() / 4, at[1] + add.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 150 && Color.red(pixel) < 100);
    }

    @Test
    public void tappedZoneOpensInItsForm() {
        TimeZonesActivity screen = zones();
        tap(screen, "-5:00 Lima");
        TimeZoneActivity form = next(screen, TimeZoneActivity.class);
        assertNotNull(find(form, EditText.class, "Lima"));
        assertTrue(find(form, CheckBox.class, form.getString(R.string.timeZoneNegative)).isChecked());
    }

    @Test
    public void deletedZoneLeavesTheModel() {
        TimeZonesActivity screen = zones();
        // The model holds both zones, as after TimeZoneActivity saved them.
        Application.globalState.timers.dataSource.setValue(
                ShiftEntry.parseEntries(Application.instance.settings.getTimeZones()).toArray(new ShiftEntry[0]));
        // Each row is a RelativeLayout of the delete button (id 1) and the item.
        View item = find(screen, TextView.class, "+9:00 Tokyo");
        while (!(item.getParent() instanceof RelativeLayout)) {
            item = (View) item.getParent();
        }
        ((View) item.getParent()).findViewById(1).performClick();
        assertEquals("Lima", Application.globalState.timers.dataSource.timeZoneName1.readValue());
        assertEquals(1, ((ShiftEntry[]) Application.globalState.timers.dataSource.readValue()).length);
    }

    @Test
    public void conditionalActionsScreenListsStoredRules() {
        Rule rule = new Rule(null);
        rule.priority = 1;
        rule.name = "Night";
        rule.enabled = true;
        StartedApplication.get().settings.setConditionals(Rule.joinRules(Arrays.asList(rule)));
        ConditionalActionListActivity list = fromTools(R.string.conditionalActions, ConditionalActionListActivity.class);
        assertNotNull(find(list, TextView.class, "Night"));
        assertNotNull(find(list, TextView.class, list.getString(R.string.modeOn)));
    }

    @Test
    public void ruleWithoutConditionsIsNotSaved() {
        ConditionalActionListActivity list = fromTools(R.string.conditionalActions, ConditionalActionListActivity.class);
        list.onAddClicked();
        ShadowAlertDialog.reset();
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertFalse(list.isFinishing());
        assertEquals(list.getString(R.string.conditionNoComparisons),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(Application.instance.settings.getConditionals());
    }

    private static WatchGlancingActivity glancing() {
        StartedApplication.get();
        AlarmSettings settings = new AlarmSettings(null);
        settings.enabled = true;
        settings.rotationSpeed = 75;
        Application.globalState.timers.watchGestureData.setValue(settings);
        return fromTools(R.string.watch_glancing, WatchGlancingActivity.class);
    }

    @Test
    public void watchGlancingScreenShowsStoredSwitch() {
        WatchGlancingActivity screen = glancing();
        assertTrue(find(screen, CheckBox.class, screen.getString(R.string.glance_isOn)).isChecked());
    }

    private static WatchGlancingDataActivity glancingData() {
        WatchGlancingActivity screen = glancing();
        tap(screen, screen.getString(R.string.glance_showSettings));
        return next(screen, WatchGlancingDataActivity.class);
    }

    @Test
    public void watchGlancingDataScreenShowsStoredThreshold() {
        assertNotNull(find(glancingData(), EditText.class, "75"));
    }

    @Test
    public void savingGlancingDataKeepsStoredFilterFlags() {
        Object before = Application.globalState.timers.watchGestureData.readValue();
        WatchGlancingActivity screen = glancing();
        AlarmSettings stored = new AlarmSettings(null);
        stored.customOnFilterOff = true;
        stored.customOffFilterOff = true;
        Application.globalState.timers.watchGestureData.setValue(stored);
        try {
            tap(screen, screen.getString(R.string.glance_showSettings));
            WatchGlancingDataActivity data = next(screen, WatchGlancingDataActivity.class);
            data.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
            assertTrue(data.isFinishing());
            AlarmSettings saved = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
            assertTrue("customOnFilterOff", saved.customOnFilterOff);
            assertTrue("customOffFilterOff", saved.customOffFilterOff);
        } finally {
            Application.globalState.timers.watchGestureData.setValue(before);
        }
    }

    @Test
    public void positionScreenTakesTheLastReadingAsOffPosition() {
        WatchGlancingDataActivity data = glancingData();
        // The first "change" button is the one of the off position.
        tap(data, data.getString(R.string.change));
        OneButtonActivity prompt = next(data, OneButtonActivity.class);
        assertNotNull(find(prompt, TextView.class, data.getString(R.string.glance_customOffPosition)));

        data.cachedX = 0f;
        data.cachedY = 3f;
        data.cachedZ = 4f;
        tap(prompt, data.getString(R.string.glance_customPositionButtonText));
        assertTrue(prompt.isFinishing());
        assertEquals("0.80", data.customOffAngleZText.getText().toString());
    }
}
