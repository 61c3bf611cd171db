/*
 * Lets the user choose actions for one timer and encodes them as a space-separated string returned
 * as the activity result. parseActions turns such strings back into a TimerActionsConfig. launch
 * stores the timer in a static field before starting the screen. applyLayoutPadding builds the
 * checkboxes and radio groups, and canSave writes "4", the actions, the reverse and no-clock
 * flags, and the escaped tag into the "actionDataExtraName" extra, which getActionData reads.
 * Depending on the current timer state and display mode, parseActions may flip actions to their
 * opposites.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.RuleEntry;
import com.pelnemex.starter.action.TimeMode;
import com.pelnemex.starter.action.TimerConfig;
import com.pelnemex.starter.action.TimerState;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.ui.ConfirmDialog;

public class TimerActionsActivity extends SettingsFormActivity {
    /**
     * Tags can contain spaces but the action string is split on spaces. In the tag, a literal '-'
     * is doubled and a space is written as "-_" (version 3 wrote a lone '-').
     */
    private static char escapeChar = '-';
    /**
     * Hand-off from launch to the screen, because the Intent does not carry the timer.
     * applyLayoutPadding and canSave both read it.
     */
    private static CountTimer timer;
    private RadioButton showTimerRadio;
    private RadioButton hideTimerRadio;
    private RadioButton stopTimerRadio;
    private RadioButton startTimerRadio;
    private CheckBox startStopCheck;
    private CheckBox timeToTimerCheck;
    private CheckBox resetCheck;
    private CheckBox reverseCheck;
    private CheckBox noClockCheck;


    /**
     * Reads the string canSave placed in the result Intent.
     */
    public static String getActionData(Intent data) {
        return data.getStringExtra("actionDataExtraName");
    }

    /**
     * With a null timer only a dialog is shown and nothing is started.
     */
    public static void launch(int requestCode, CountTimer timer2use, Activity parent) {
        timer = timer2use;
        if (timer == null) {
            Resources res = parent.getResources();
            new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.timerNotFound)).show(parent, null);
        } else {
            parent.startActivityForResult(new Intent(parent, TimerActionsActivity.class), requestCode);
        }
    }

    // Разбирает строку действий: версия, действия, флаги и тэг таймера
    public static TimerActionsConfig parseActions(String actionData) {
        try {
            // The parts are split on single spaces; when a version is present it is first, and the
            // tag is last.
            String[] parts = actionData.split(" ");

            // Stays -1 when the first token is not a number, which sends the string to the default
            // branch.
            int actionsVersion = -1;
            try {
                actionsVersion = Integer.parseInt(parts[0]);
            } catch (NumberFormatException e) {
                // Бывает
            }

            TimeMode mode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();
            TimerState state = (TimerState) Application.globalState.timers.sensorHub.mode.readValue();
            List<TimerConfig> timers = TimerConfig.parseList(Application.instance.settings.getTimerNotificationData());
            List<RuleEntry> zones = RuleEntry.parseRules(Application.instance.settings.getConditionalTimersData());

            TimerAction[] actions;

            switch (actionsVersion) {
                case 2:
                case 3:
                case 4:
                    // Versions 3 and 4 escape the tag. Version 2 stores it as is, so a version 2
                    // tag containing spaces would have been split.
                    if (actionsVersion >= 3) {
                        // Version 4 unescapes in paired mode; version 3 uses the older single-'-'
                        // form.
                        parts[parts.length - 1] = unescape(parts[parts.length - 1], actionsVersion == 4);
                    }
                    // The tag is looked up among the notification timers first, then among the
                    // conditional rules.
                    CountTimer timer = TimerConfig.findByTag(parts[parts.length - 1], timers);
                    if (timer == null) {
                        timer = TimerConfig.findByTag(parts[parts.length - 1], zones);
                    }
                    if (timer == null) {
                        // An unknown tag gives an empty action list and no timer.
                        return new TimerActionsConfig(new TimerAction[0], null, false);
                    }
                    // The actions are the tokens between the version and the last three. For
                    // example, "4 Reset Start true false tag" has 6 parts, so length 2 from index
                    // 1 gives Reset and Start.
                    actions = toActions(parts, 1, parts.length - 4);
                    // The second-last token, which canSave writes from noClockCheck, is read as
                    // the logging flag. It is turned off while the display mode is Timer.
                    boolean logging = Boolean.parseBoolean(parts[parts.length - 2]);
                    if (logging && mode == TimeMode.Timer) {
                        logging = false;
                    }
                    // The third-last token is the reverse flag. It applies only when the hub's
                    // selected timer equals the resolved one.
                    if (Boolean.parseBoolean(parts[parts.length - 3]) && Application.globalState.timers.sensorHub.selected.readValue() != null &&
                            Application.globalState.timers.sensorHub.selected.readValue().equals(timer)) {
                        adjustActions(mode, state, actions);
                    }
                    return new TimerActionsConfig(actions, timer, logging);
                default:
                    // Format without a version and without a tag. An integer last token is the
                    // reverse value. Otherwise the token before it is used, unless the last token
                    // is "true" and the mode is not Timer.
                    int indexReverse = parts.length - 1;

                    int zoneId = -1;
                    try {
                        zoneId = Integer.parseInt(parts[indexReverse]);
                    } catch (NumberFormatException e) {
                        // Бывает
                    }
                    if (zoneId == -1 && (!Boolean.parseBoolean(parts[indexReverse]) || mode == TimeMode.Timer)) {
                        indexReverse--;
                    }
                    // For example, "Start Reset 1" gives Start and Reset with reverse 1, and
                    // "Start 0 false" gives Start with reverse 0.
                    actions = toActions(parts, 0, indexReverse);
                    int reverse = Integer.parseInt(parts[indexReverse]);
                    if (reverse != 0) {
                        adjustActions(mode, state, actions);
                    }
                    // These strings carry no tag, so the first stored timer is used, or null if
                    // there are none.
                    return new TimerActionsConfig(actions, timers.size() == 0 ? null : timers.get(0), false);
            }
        } catch (Exception e) {
            // Any failure, such as a null string, an unknown action name or too few tokens, is
            // logged and gives an empty config.
            Log.e("TimeStarterLog", "Timer actions problem - " + e, e);
            return new TimerActionsConfig(new TimerAction[0], null, false);
        }
    }

    // Обращает действия в зависимости от текущего состояния и режима таймера
    private static void adjustActions(TimeMode mode, TimerState state, TimerAction[] actions) {
        // Changes the array in place. Stop becomes Start unless the state is Started, and Start
        // becomes Stop when it is. ToTimer becomes ToClock in Timer mode, and ToClock becomes
        // ToTimer otherwise. Reset is left unchanged.
        for (int i = 0; i < actions.length; i++) {
            switch (actions[i]) {
                case Stop:
                    if (state != TimerState.Started) {
                        actions[i] = TimerAction.Start;
                    }
                    break;
                case Start:
                    if (state == TimerState.Started) {
                        actions[i] = TimerAction.Stop;
                    }
                    break;
                case ToTimer:
                    if (mode == TimeMode.Timer) {
                        actions[i] = TimerAction.ToClock;
                    }
                    break;
                case ToClock:
                    if (mode != TimeMode.Timer) {
                        actions[i] = TimerAction.ToTimer;
                    }
                    break;
            }
        }
    }

    /**
     * valueOf throws on a name that is not an action; parseActions catches that.
     */
    private static TimerAction[] toActions(String[] actionData, int offset, int length) {
        TimerAction[] actions = new TimerAction[length];
        int index = 0;
        for (int i = offset; i < offset + length; i++) {
            actions[index++] = TimerAction.valueOf(actionData[i]);
        }
        return actions;
    }

    @Override
    protected void applyLayoutPadding(boolean landscape, Rect p, LinearLayout v) {
        // A screen recreated after the process was killed has lost the hand-off and closes.
        if (timer == null) {
            // finish() alone does not stop this method, so the return is needed to avoid building
            // views around a null timer.
            finish();
            return;
        }
        TextView note = new TextView(this);
        note.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        note.setText(R.string.selectTimerActions);
        note.setGravity(Gravity.CENTER_HORIZONTAL);
        ((LinearLayout.LayoutParams)note.getLayoutParams()).bottomMargin = 20;
        v.addView(note);

        TextView title = new TextView(this);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText(getResources().getString(R.string.timerName) + ":");
        v.addView(title);

        TextView timerName = new TextView(this);
        timerName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timerName.setText(timer.label);
        v.addView(timerName);

        // Saved as the third-last token and read by parseActions as the reverse flag.
        reverseCheck = new CheckBox(this);
        reverseCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        reverseCheck.setText(R.string.reverseTimerActions);
        if (landscape) {
            ((LinearLayout.LayoutParams)reverseCheck.getLayoutParams()).setMargins(12, 0, 12, 8);
        } else {
            ((LinearLayout.LayoutParams)reverseCheck.getLayoutParams()).setMargins(7, 0, 7, 8);
        }
        setBorder(reverseCheck);

        v.addView(reverseCheck);

        // Saved as the second-last token.
        noClockCheck = new CheckBox(this);
        noClockCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noClockCheck.setText(R.string.noClockActions);
        if (landscape) {
            ((LinearLayout.LayoutParams)noClockCheck.getLayoutParams()).setMargins(12, 0, 12, 15);
        } else {
            ((LinearLayout.LayoutParams)noClockCheck.getLayoutParams()).setMargins(7, 0, 7, 15);
        }
        setBorder(noClockCheck);

        v.addView(noClockCheck);

        LinearLayout actionsLayout = new LinearLayout(this);
        actionsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        actionsLayout.setOrientation(LinearLayout.VERTICAL);
        if (landscape) {
            ((LinearLayout.LayoutParams)actionsLayout.getLayoutParams()).setMargins(12, 0, 12, 0);
        } else {
            ((LinearLayout.LayoutParams)actionsLayout.getLayoutParams()).setMargins(7, 0, 7, 0);
        }
        setBorder(actionsLayout);

        v.addView(actionsLayout);

        resetCheck = new CheckBox(this);
        resetCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        resetCheck.setText(R.string.resetTimer);

        actionsLayout.addView(resetCheck);

        startStopCheck = new CheckBox(this);
        startStopCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        startStopCheck.setText(R.string.TimerStartStop);
        ((LinearLayout.LayoutParams)startStopCheck.getLayoutParams()).topMargin = 5;

        actionsLayout.addView(startStopCheck);

        // Hidden until the start/stop checkbox is checked; the listener attached below receives
        // this group.
        RadioGroup startStopRadioGroup = new RadioGroup(this);
        startStopRadioGroup.setVisibility(View.GONE);
        startStopRadioGroup.setOrientation(LinearLayout.VERTICAL);
        startStopRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        startTimerRadio = new RadioButton(this);
        // Start is checked by default, so one choice is always selected.
        startTimerRadio.setChecked(true);
        // Ids 1 and 2 are reused in the second group; each RadioGroup tracks only its own buttons.
        startTimerRadio.setId(1);
        startTimerRadio.setText(R.string.startTimer);
        startStopRadioGroup.addView(startTimerRadio);

        stopTimerRadio = new RadioButton(this);
        stopTimerRadio.setId(2);
        stopTimerRadio.setText(R.string.stopTimer);
        startStopRadioGroup.addView(stopTimerRadio);

        actionsLayout.addView(startStopRadioGroup);

        startStopCheck.setOnCheckedChangeListener(new TimerActionsCheckedListener(this, startStopRadioGroup));

        timeToTimerCheck = new CheckBox(this);
        timeToTimerCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        timeToTimerCheck.setText(R.string.TimeToTimer);
        ((LinearLayout.LayoutParams)timeToTimerCheck.getLayoutParams()).topMargin = 5;

        actionsLayout.addView(timeToTimerCheck);

        RadioGroup timeToTimerRadioGroup = new RadioGroup(this);
        timeToTimerRadioGroup.setVisibility(View.GONE);
        timeToTimerRadioGroup.setOrientation(LinearLayout.VERTICAL);
        timeToTimerRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        showTimerRadio = new RadioButton(this);
        showTimerRadio.setChecked(true);
        showTimerRadio.setId(1);
        showTimerRadio.setText(R.string.showTimer);
        timeToTimerRadioGroup.addView(showTimerRadio);

        hideTimerRadio = new RadioButton(this);
        hideTimerRadio.setId(2);
        hideTimerRadio.setText(R.string.hideTimer);
        timeToTimerRadioGroup.addView(hideTimerRadio);

        actionsLayout.addView(timeToTimerRadioGroup);

        timeToTimerCheck.setOnCheckedChangeListener(new TimerActionsGroupToggleListener(this, timeToTimerRadioGroup));

        ((LinearLayout.LayoutParams)actionsLayout.getLayoutParams()).bottomMargin = 0;
    }

    @Override
    protected boolean canSave() {
        // At least one of the three actions must be chosen.
        if (!(resetCheck.isChecked() || startStopCheck.isChecked() || timeToTimerCheck.isChecked())) {
            Resources res = getResources();
            new ConfirmDialog(res.getString(R.string.attention), res.getString(R.string.no_parameters_selected)).show(this, null);
            return false;
        }

        // Actions are always written in the order Reset, Start/Stop, ToTimer/ToClock.
        List<TimerAction> actions = new ArrayList<TimerAction>();
        if (resetCheck.isChecked()) {
            actions.add(TimerAction.Reset);
        }
        if (startStopCheck.isChecked()) {
            if (startTimerRadio.isChecked()) {
                actions.add(TimerAction.Start);
            } else {
                actions.add(TimerAction.Stop);
            }
        }
        if (timeToTimerCheck.isChecked()) {
            if (showTimerRadio.isChecked()) {
                actions.add(TimerAction.ToTimer);
            } else {
                actions.add(TimerAction.ToClock);
            }
        }

        StringBuilder data = new StringBuilder();
        // Version 4 tells parseActions to unescape the tag and to read the flags from the end.
        data.append(4); // Тэг версии
        for (TimerAction action : actions) {
            data.append(' ').append(action);
        }
        // Booleans are appended as "true" or "false", which Boolean.parseBoolean reads back. A
        // full result looks like "4 Reset Start true false my-_tag".
        data.append(' ').append(reverseCheck.isChecked());
        data.append(' ').append(noClockCheck.isChecked());
        data.append(' '); // Следующим - тэг таймера
        // The timer label is written as the tag that parseActions later looks up with findByTag.
        escapeInto(timer.label, data);

        setResult(RESULT_OK, new Intent().putExtra("actionDataExtraName", data.toString()));

        return true;
    }

    /**
     * Reverses escapeInto. "--" becomes '-'. In version 4 ("paired") "-_" becomes a space; in
     * version 3 '-' followed by another character becomes a space plus that character. For
     * example, "a-_b--c" (version 4) and "a-b--c" (version 3) both become "a b-c".
     */
    private static String unescape(String id, boolean paired) {
        StringBuilder sb = new StringBuilder();

        // True while a '-' has been read whose meaning depends on the next character.
        boolean plainEscapeChar = false;
        for (int i = 0; i < id.length(); i++) {
            char ch = id.charAt(i);
            if (ch == escapeChar) {
                if (plainEscapeChar) {
                    sb.append(escapeChar);
                    plainEscapeChar = false;
                } else {
                    // A lone '-' at the end becomes a space, so "a-" reads as "a ".
                    if (i + 1 < id.length()) {
                        plainEscapeChar = true;
                    } else {
                        sb.append(' ');
                        plainEscapeChar = false;
                    }
                }
            } else {
                if (plainEscapeChar) {
                    sb.append(' ');
                    // In paired mode the character after '-' is dropped whatever it is, not only
                    // '_'.
                    if (!paired) {
                        sb.append(ch);
                    }
                    plainEscapeChar = false;
                } else {
                    sb.append(ch);
                }
            }
        }

        return sb.toString();
    }

    /**
     * Writes the tag with no raw spaces, so the split keeps it as one token. For example, "a b-c"
     * is written as "a-_b--c"; every '-' starts a pair, so "a  b" and "a -b" read back as written.
     */
    private static void escapeInto(String id, StringBuilder sb) {
        // Only '-' and ' ' are changed; every other character, including other whitespace, is
        // copied as it is.
        for (int i = 0; i < id.length(); i++) {
            char ch = id.charAt(i);
            if (ch == escapeChar) {
                sb.append(escapeChar).append(escapeChar);
            } else {
                if (ch == ' ') {
                    sb.append(escapeChar).append('_');
                } else {
                    sb.append(ch);
                }
            }
        }
    }
}
