package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TimePicker;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.TimerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.List;

/**
 * The timer form (TimerActivity) stores its timer in the timer list the timer state runs from.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerFormTest {

    private static View find(View view, Class type, String text) {
        if (type.isInstance(view) && (text == null || ((android.widget.TextView) view).getText().toString().equals(text))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TimerActivity open(String timer) {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        TimerActivity.start(timer, 1, parent);
        return Robolectric.buildActivity(TimerActivity.class, shadowOf(parent).getNextStartedActivity()).setup().get();
    }

    @Test
    public void countdownIsStoredUnderAUniqueName() {
        Application app = StartedApplication.get();
        app.settings.setTimerNotificationData(null);
        TimerActivity form = open(null);
        View root = form.getWindow().getDecorView();
        EditText name = (EditText) find(root, EditText.class, null);

        name.setText(" ");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertFalse(form.isFinishing());

        // Tea: count down for 0:45.
        name.setText("tea");
        ((CompoundButton) find(root, CompoundButton.class, form.getString(R.string.countDownTimer))).setChecked(true);
        ((CompoundButton) find(root, CompoundButton.class, form.getString(R.string.howLongShouldTimerWork))).setChecked(true);
        TimePicker picker = (TimePicker) find(root, TimePicker.class, null);
        picker.setCurrentHour(0);
        picker.setCurrentMinute(45);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertTrue(form.isFinishing());
        List timers = TimerConfig.parseList(app.settings.getTimerNotificationData());
        assertEquals(1, timers.size());
        TimerConfig tea = (TimerConfig) timers.get(0);
        assertEquals("tea", tea.label);
        assertEquals(CountMode.CountDownInterval, tea.mode);
        assertEquals(45 * 60 * 1000, tea.minValue);

        // A second timer may not take the same name.
        TimerActivity second = open(null);
        ((EditText) find(second.getWindow().getDecorView(), EditText.class, null)).setText("tea");
        second.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertFalse(second.isFinishing());
        assertEquals(1, TimerConfig.parseList(app.settings.getTimerNotificationData()).size());
    }

    @Test
    public void editedTimerSwitchedToCountdownKeepsPickedTimeAndStaysSelectedWhenRenamed() {
        Application app = StartedApplication.get();
        TimerConfig tea = new TimerConfig();
        tea.label = "tea";
        tea.mode = CountMode.CountUp;
        app.settings.setTimerNotificationData(TimerConfig.joinList(Arrays.asList(tea)));
        Object selected = Application.globalState.timers.sensorHub.selected.readValue();
        Application.globalState.timers.sensorHub.selected.setValue(tea);
        try {
            TimerActivity form = open("tea");
            View root = form.getWindow().getDecorView();
            ((EditText) find(root, EditText.class, "tea")).setText("cup");
            ((CompoundButton) find(root, CompoundButton.class, form.getString(R.string.countDownTimer))).setChecked(true);
            TimePicker picker = (TimePicker) find(root, TimePicker.class, null);
            picker.setCurrentHour(0);
            picker.setCurrentMinute(45);
            form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

            TimerConfig cup = (TimerConfig) TimerConfig.parseList(app.settings.getTimerNotificationData()).get(0);
            assertEquals(CountMode.CountDownTillTime, cup.mode);
            assertEquals(45 * 60 * 1000, cup.maxValue);
            assertEquals("cup", ((TimerConfig) Application.globalState.timers.sensorHub.selected.readValue()).label);
        } finally {
            Application.globalState.timers.sensorHub.selected.setValue(selected);
        }
    }
}
