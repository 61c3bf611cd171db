package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.Comparison;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.IntList;
import com.pelnemex.starter.action.ItemHolder;
import com.pelnemex.starter.action.WeatherForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * Forms built on SettingsFormActivity close on save only when their content is valid; otherwise
 * they stay open and say what is wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFormTest {
    private static final MenuItem SAVE = new RoboMenuItem(R.id.action_save);

    @Test
    public void textFormRefusesBlankTextAndReturnsTypedText() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        TextActivity.launch("old", 3, parent);
        TextActivity form = Robolectric.buildActivity(TextActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        EditText input = findEdit(form.getWindow().getDecorView());
        assertEquals("old", input.getText().toString());

        ShadowAlertDialog.reset();
        input.setText("   ");
        form.onOptionsItemSelected(SAVE);
        assertFalse(form.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        input.setText(" new text ");
        form.onOptionsItemSelected(SAVE);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("new text", TextActivity.getText());
    }

    @Test
    public void conditionFormNeedsVariableComparisonAndValidNumber() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ItemHolder condition = new ItemHolder();
        ConditionEditorActivity.start(condition, 1, parent);
        ConditionEditorActivity form = Robolectric.buildActivity(ConditionEditorActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();

        // No variable chosen yet.
        form.onOptionsItemSelected(SAVE);
        assertFalse(form.isFinishing());

        // An integer variable with text that is not a number keeps the old payload and the form.
        condition.group = InfoType.StepsTotal;
        condition.callback = Comparison.More;
        EditText value = findEdit(form.getWindow().getDecorView());
        value.setText("ten");
        form.onOptionsItemSelected(SAVE);
        assertFalse(form.isFinishing());
        assertNull(condition.payload);

        value.setText("10");
        form.onOptionsItemSelected(SAVE);
        assertTrue(form.isFinishing());
        assertEquals(10L, condition.payload);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void plainTextFormAfterAMultilineLaunchShowsItsText() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        TextActivity.launchMultiline(null, 1, parent);
        shadowOf(parent).getNextStartedActivity();
        TextActivity.launch("old", 3, parent);
        TextActivity form = Robolectric.buildActivity(TextActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        assertEquals("old", findEdit(form.getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void conditionFormOnWeatherVariableOpensWithoutForecast() {
        StartedApplication.get();
        // A fresh start has no stored forecast.
        assertNull(((WeatherForecast) Application.globalState.environment.location.weather.readValue()).data);
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        ItemHolder condition = new ItemHolder();
        condition.group = InfoType.WeatherTemperature;
        ConditionEditorActivity.start(condition, 1, parent);
        ConditionEditorActivity form = Robolectric.buildActivity(ConditionEditorActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(shown, "No data", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void vibrationFormRefusesDurationPastIntRange() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        VibrationActivity.start(new IntList(new int[0]), 4, parent);
        VibrationActivity form = Robolectric.buildActivity(VibrationActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        findEdit(form.getWindow().getDecorView()).setText("99999999999");

        ShadowAlertDialog.reset();
        form.onOptionsItemSelected(SAVE);
        assertFalse(form.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
