package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;
import android.view.View;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.Rule;
import com.pelnemex.starter.action.RuleEntry;

import java.util.List;

/**
 * Edits a conditional timer: a timer that every "interval" seconds checks its conditions and runs
 * the actions for true or for false. Counting up it runs until stopped; counting down it runs for
 * a duration or until a time of day. It is saved in the conditional timers of the settings,
 * found by its name.
 */
public class ConditionalTimerActivity extends SettingsFormActivity {

    private static final int CONDITIONS_REQUEST = 1;
    private static final int TRUE_ACTIONS_REQUEST = 2;
    private static final int FALSE_ACTIONS_REQUEST = 3;

    /** The timer edited; its rule is changed in place by the condition and action screens. */
    private static RuleEntry entry;
    /** The name the timer had when the form opened, null for a new one. */
    private static String originalName;

    private EditText nameEdit;
    private EditText intervalEdit;
    private EditText hoursEdit, minutesEdit, secondsEdit;
    private TimePicker timePicker;

    public static void start(CountMode mode, int requestCode, Activity activity) {
        entry = new RuleEntry(mode);
        entry.rule = new Rule(null);
        entry.rule.enabled = true;
        entry.rule.priority = 0;
        originalName = null;
        activity.startActivityForResult(new Intent(activity, ConditionalTimerActivity.class), requestCode);
    }

    public static void start(RuleEntry timer, int requestCode, Activity activity) {
        entry = timer;
        originalName = timer.label;
        activity.startActivityForResult(new Intent(activity, ConditionalTimerActivity.class), requestCode);
    }

    /**
     * A timer name must differ from every conditional and every plain timer name; a clash is
     * shown and gives false.
     */
    public static boolean isNameUnique(String name, List rules, List timers, Activity activity) {
        List[] lists = {rules, timers};
        for (List list : lists) {
            for (Object item : list) {
                if (name.equals(((CountTimer) item).label)) {
                    Toast.makeText(activity, getStringResource(R.string.name_not_unique) + " (" + name + ')', Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void applyLayoutPadding(boolean darkTheme, Rect padding, LinearLayout layout) {
        // A screen recreated after the process was killed has lost the hand-off and closes.
        if (entry == null) {
            finish();
            return;
        }
        setTitle(entry.mode == CountMode.CountUp ? R.string.conditionalTimerCountUp
                : entry.mode == CountMode.CountDownInterval ? R.string.conditionalTimerCountDownInterval
                : R.string.conditionalTimerCountDownTillTime);

        nameEdit = addEditTextWithMargins(R.string.timerName, null, false, 10, 5, 10, entry.label, layout);
        intervalEdit = addEditTextWithMargins(R.string.conditionCheckInterval, null, false, 10, 5, 10,
                entry.order > 0 ? String.valueOf(entry.order) : "", layout);
        intervalEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        if (entry.mode == CountMode.CountDownInterval) {
            int seconds = entry.minValue / 1000;
            hoursEdit = addNumberEdit(R.string.timerHours, seconds / 3600, layout);
            minutesEdit = addNumberEdit(R.string.timerMinutes, seconds / 60 % 60, layout);
            secondsEdit = addNumberEdit(R.string.timerSeconds, seconds % 60, layout);
        } else if (entry.mode == CountMode.CountDownTillTime) {
            addTextView(R.string.whenShouldTimerStop, 10, 0, 10, layout);
            timePicker = new TimePicker(this);
            timePicker.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(entry.maxValue / 3600000);
            timePicker.setCurrentMinute(entry.maxValue / 60000 % 60);
            layout.addView(timePicker);
        }

        Button conditionsButton = addButton(R.string.ruleConditions, null, 15, 0, 10, layout);
        conditionsButton.setOnClickListener(new FormButtonListener(this, CONDITIONS_REQUEST));
        Button trueButton = addButton(R.string.ruleTrueActions, null, 5, 0, 10, layout);
        trueButton.setOnClickListener(new FormButtonListener(this, TRUE_ACTIONS_REQUEST));
        Button falseButton = addButton(R.string.ruleFalseActions, null, 5, 10, 10, layout);
        falseButton.setOnClickListener(new FormButtonListener(this, FALSE_ACTIONS_REQUEST));
    }

    private EditText addNumberEdit(int labelRes, int value, LinearLayout layout) {
        EditText edit = addEditTextWithMargins(labelRes, null, true, 5, 5, 10, String.valueOf(value), layout);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        return edit;
    }

    void onFormButton(int request) {
        switch (request) {
            case CONDITIONS_REQUEST:
                ConditionListActivity.start(entry.rule.comparisons, request, this);
                break;
            case TRUE_ACTIONS_REQUEST:
                ActionsActivity.start(entry.rule.trueActions, true, false, request, this);
                break;
            default:
                ActionsActivity.start(entry.rule.falseActions, true, false, request, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CONDITIONS_REQUEST:
                entry.rule.comparisons = ConditionListActivity.getConditions();
                break;
            case TRUE_ACTIONS_REQUEST:
                entry.rule.trueActions = ActionsActivity.parseActions(data);
                break;
            case FALSE_ACTIONS_REQUEST:
                entry.rule.falseActions = ActionsActivity.parseActions(data);
                break;
        }
    }

    private static int parseNumber(EditText edit) {
        String text = edit.getText().toString().trim();
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }

    @Override
    protected boolean canSave() {
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(this, R.string.no_name_specified, Toast.LENGTH_SHORT).show();
            return false;
        }
        List rules = RuleEntry.parseRules(Application.instance.settings.getConditionalTimersData());
        if (!name.equals(originalName)) {
            List timers = com.pelnemex.starter.action.TimerConfig.parseList(Application.instance.settings.getTimerNotificationData());
            if (!isNameUnique(name, rules, timers, this)) {
                return false;
            }
        }
        int interval;
        try {
            interval = parseNumber(intervalEdit);
            if (entry.mode == CountMode.CountDownInterval) {
                entry.minValue = ((parseNumber(hoursEdit) * 60 + parseNumber(minutesEdit)) * 60 + parseNumber(secondsEdit)) * 1000;
            }
        } catch (NumberFormatException e) {
            showAlertResource(R.string.incorrect_value);
            return false;
        }
        if (interval <= 0) {
            showAlertResource(R.string.incorrect_value);
            return false;
        }
        if (entry.mode == CountMode.CountDownInterval) {
            if (entry.minValue <= 0) {
                showAlertResource(R.string.incorrect_value);
                return false;
            }
        } else if (entry.mode == CountMode.CountDownTillTime) {
            entry.maxValue = (timePicker.getCurrentHour() * 60 + timePicker.getCurrentMinute()) * 60000;
        }
        entry.label = name;
        entry.order = interval;
        entry.rule.name = name;

        // The timer replaces the one with its former name, or is added.
        int index = -1;
        for (int i = 0; i < rules.size(); i++) {
            if (((RuleEntry) rules.get(i)).label.equals(originalName)) {
                index = i;
            }
        }
        if (index >= 0) {
            rules.set(index, entry);
        } else {
            rules.add(entry);
        }
        Application.instance.settings.setConditionalTimersData(RuleEntry.formatRules(rules));
        setResult(RESULT_OK);
        return true;
    }

    static class FormButtonListener implements View.OnClickListener {
        private final ConditionalTimerActivity activity;
        private final int request;

        FormButtonListener(ConditionalTimerActivity activity, int request) {
            this.activity = activity;
            this.request = request;
        }

        @Override
        public void onClick(View view) {
            activity.onFormButton(request);
        }
    }
}
