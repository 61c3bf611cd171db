package com.pelnemex.starter.activity;

import static com.pelnemex.starter.activity.ToolScreensTest.find;
import static com.pelnemex.starter.activity.ToolScreensTest.next;
import static com.pelnemex.starter.activity.ToolScreensTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.AlertSettings;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.IntList;
import com.pelnemex.starter.action.Rule;
import com.pelnemex.starter.action.RuleEntry;
import com.pelnemex.starter.action.TimerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The timer screens of the Tools screen (the count modes, the timer lists, the conditional timer
 * form) and the action screens a conditional timer's actions reach through the action selection
 * (LevelActivity for brightness and the channel list's result are in ActionScreensTest).
 */
@RunWith(RobolectricTestRunner.class)
public class TimerScreensTest {
    private static final RoboMenuItem SAVE = new RoboMenuItem(R.id.action_save);

    /** The Tools screen's timer row offers the count modes. */
    private static TargetSelectionActivity modes(SettingsActivity tools) {
        tap(tools, tools.getString(R.string.timerSettings));
        return next(tools, TargetSelectionActivity.class);
    }

    /** The timer list of a count mode, as the mode's row opens it. */
    private static TimerListActivity timerList(int modeRes) {
        SettingsActivity tools = ToolScreensTest.tools();
        TargetSelectionActivity modes = modes(tools);
        tap(modes, modes.getString(modeRes));
        return next(tools, TimerListActivity.class);
    }

    private static void longTap(Activity activity, String text) {
        View view = find(activity, TextView.class, text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        view.performLongClick();
    }

    private static void storeTimer(String label) {
        TimerConfig timer = new TimerConfig();
        timer.label = label;
        StartedApplication.get().settings.setTimerNotificationData(TimerConfig.joinList(Arrays.asList(timer)));
    }

    /** A new count-up timer's "actions if true" add their actions through the action selection. */
    private static ActionSelectionActivity actionSelection() {
        TimerListActivity list = timerList(R.string.conditionalTimerCountUp);
        list.onAddClicked();
        ConditionalTimerActivity form = next(list, ConditionalTimerActivity.class);
        tap(form, form.getString(R.string.ruleTrueActions));
        ActionsActivity actions = next(form, ActionsActivity.class);
        actions.onAddClicked();
        return next(actions, ActionSelectionActivity.class);
    }

    /** Chooses the action and returns the request for the screen that edits its data. */
    private static IntentForResult edit(ActionSelectionActivity selection, ActionType type, Class screen) {
        selection.editNewAction(type);
        IntentForResult request = shadowOf(selection).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        return request;
    }

    /** Hands the closed screen's result back to the selection screen; returns what it returns. */
    private static Intent chosen(ActionSelectionActivity selection, IntentForResult request, Activity screen) {
        assertTrue(screen.isFinishing());
        selection.onActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(selection.isFinishing());
        return shadowOf(selection).getResultIntent();
    }

    @Test
    public void timerRowOffersTheFourCountModes() {
        TargetSelectionActivity modes = modes(ToolScreensTest.tools());
        assertEquals(modes.getString(R.string.conditionalTimers), modes.getTitle().toString());
        assertEquals(4, modes.views.length);
    }

    @Test
    public void plainTimerListShowsStoredTimers() {
        storeTimer("tea");
        assertNotNull(find(timerList(R.string.conditionalTimerOld), TextView.class, "tea"));
    }

    /** Stores the conditional timer "walk", checked every 20 s, of 90 minutes when it counts down. */
    private static void storeWalk(CountMode mode) {
        RuleEntry walk = new RuleEntry(mode);
        walk.label = "walk";
        walk.order = 20;
        walk.minValue = 90 * 60000;
        walk.rule = new Rule(null);
        walk.rule.priority = 0;
        StartedApplication.get().settings.setConditionalTimersData(RuleEntry.formatRules(Arrays.asList(walk)));
    }

    @Test
    public void conditionalTimerOpensInItsForm() {
        storeWalk(CountMode.CountDownInterval);
        TimerListActivity list = timerList(R.string.conditionalTimerCountDownInterval);
        longTap(list, "walk");
        ConditionalTimerActivity form = next(list, ConditionalTimerActivity.class);
        assertNotNull(find(form, EditText.class, "walk"));
        assertNotNull(find(form, EditText.class, "30"));
    }

    @Test
    public void conditionalTimerFormRefusesIntervalPastIntRange() {
        storeWalk(CountMode.CountDownInterval);
        TimerListActivity list = timerList(R.string.conditionalTimerCountDownInterval);
        longTap(list, "walk");
        ConditionalTimerActivity form = next(list, ConditionalTimerActivity.class);
        find(form, EditText.class, "20").setText("99999999999");

        ShadowAlertDialog.reset();
        form.onOptionsItemSelected(SAVE);
        assertFalse(form.isFinishing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void deletingConditionalTimerRemovesItAndOpensNoEditor() {
        storeWalk(CountMode.CountUp);
        TimerListActivity list = timerList(R.string.conditionalTimerCountUp);
        tap(list, "walk");
        // The list's tool buttons: add, then the delete button shown for the selected row.
        ((ViewGroup) list.findViewById(1)).getChildAt(1).performClick();
        assertTrue(RuleEntry.parseRules(StartedApplication.get().settings.getConditionalTimersData()).isEmpty());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    /** Stores a plain timer with the label, picks it for a start/stop action and builds its actions form. */
    private static TimerActionsActivity timerActionsForm(String label) {
        storeTimer(label);
        ActionSelectionActivity selection = actionSelection();
        selection.editNewAction(ActionType.TimerStartStop);
        TargetSelectionActivity modes = next(selection, TargetSelectionActivity.class);
        tap(modes, modes.getString(R.string.conditionalTimerOld));
        IntentForResult pick = shadowOf(selection).getNextStartedActivityForResult();
        TimerListActivity timers = Robolectric.buildActivity(TimerListActivity.class, pick.intent).setup().get();
        longTap(timers, label);
        selection.onActivityResult(pick.requestCode, shadowOf(timers).getResultCode(), shadowOf(timers).getResultIntent());
        return next(selection, TimerActionsActivity.class);
    }

    @Test
    public void timerActionsFormNamesTheChosenTimer() {
        assertNotNull(find(timerActionsForm("tea"), TextView.class, "tea"));
    }

    /** A space before a hyphen in the label survives the tag's escaping. */
    @Test
    public void savedTimerActionsFindTimerWithSpacedHyphen() {
        TimerActionsActivity form = timerActionsForm("Run - 5 km");
        find(form, CheckBox.class, form.getString(R.string.resetTimer)).setChecked(true);
        form.onOptionsItemSelected(SAVE);
        assertTrue(form.isFinishing());
        TimerActionsConfig config = TimerActionsActivity.parseActions(
                TimerActionsActivity.getActionData(shadowOf(form).getResultIntent()));
        assertNotNull("timer not found", config.settings);
        assertEquals("Run - 5 km", config.settings.label);
        assertArrayEquals(new TimerAction[] {TimerAction.Reset}, config.actions);
    }

    /** Sets a screen's static hand-off to null, as a process restart leaves it. */
    private static void clearHandOff(Class screen, String field) {
        try {
            Field handOff = screen.getDeclaredField(field);
            handOff.setAccessible(true);
            handOff.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** After a process restart the static hand-off is null; each screen closes instead of crashing. */
    @Test
    public void screensRecreatedWithoutTheirHandOffClose() {
        StartedApplication.get();
        Activity parent = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no timer, launch only shows a dialog; the system would still recreate the screen.
        TimerActionsActivity.launch(1, null, parent);
        assertTrue(Robolectric.buildActivity(TimerActionsActivity.class).setup().get().isFinishing());
        InfoItemActivity.start(2, null, parent);
        assertTrue(next(parent, InfoItemActivity.class).isFinishing());
        NotificationActivity.start(null, parent);
        assertTrue(next(parent, NotificationActivity.class).isFinishing());
        LevelActivity.start(null, 3, parent);
        assertTrue(next(parent, LevelActivity.class).isFinishing());
        // These launchers cannot pass null (a null list becomes an empty one; a timer is required).
        clearHandOff(ActionsActivity.class, "items");
        assertTrue(Robolectric.buildActivity(ActionsActivity.class).setup().get().isFinishing());
        clearHandOff(ConditionListActivity.class, "conditions");
        assertTrue(Robolectric.buildActivity(ConditionListActivity.class).setup().get().isFinishing());
        clearHandOff(ConditionalTimerActivity.class, "entry");
        assertTrue(Robolectric.buildActivity(ConditionalTimerActivity.class).setup().get().isFinishing());
    }

    @Test
    public void soundFormReturnsPickedRingtone() {
        ActionSelectionActivity selection = actionSelection();
        IntentForResult request = edit(selection, ActionType.PlaySound, SoundActivity.class);
        SoundActivity sound = Robolectric.buildActivity(SoundActivity.class, request.intent).setup().get();
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        sound.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        sound.onOptionsItemSelected(SAVE);
        Intent result = chosen(selection, request, sound);
        assertEquals(ActionType.PlaySound, ActionSelectionActivity.parseAction(result));
        AlertSettings alert = new AlertSettings();
        alert.deserialize(ActionSelectionActivity.parseData(result));
        assertEquals(tone.toString(), alert.message);
    }

    @Test
    public void vibrationFormReturnsTypedPattern() {
        ActionSelectionActivity selection = actionSelection();
        IntentForResult request = edit(selection, ActionType.Vibrate, VibrationActivity.class);
        VibrationActivity vibration = Robolectric.buildActivity(VibrationActivity.class, request.intent).setup().get();
        find(vibration, EditText.class, null).setText("300");
        vibration.onOptionsItemSelected(SAVE);
        Intent result = chosen(selection, request, vibration);
        assertArrayEquals(new int[] {300}, IntList.parse(ActionSelectionActivity.parseData(result)).values);
    }

    /** The channel list's own result is checked in ActionScreensTest; here the channel's level form follows. */
    @Test
    public void chosenSoundChannelOpensItsVolumeLevel() {
        ActionSelectionActivity selection = actionSelection();
        IntentForResult request = edit(selection, ActionType.SoundSingleLevels, SoundChannelSelectionActivity.class);
        SoundChannelSelectionActivity channels = Robolectric.buildActivity(SoundChannelSelectionActivity.class, request.intent).setup().get();
        String music = channels.getString(R.string.soundLevelMusic);
        tap(channels, music);
        assertTrue(channels.isFinishing());
        selection.onActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(channels).getResultIntent());
        LevelActivity level = next(selection, LevelActivity.class);
        assertTrue(level.getTitle().toString().startsWith(music));
    }
}
