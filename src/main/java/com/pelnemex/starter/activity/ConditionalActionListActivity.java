package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditional actions: rules that run their actions for true or for false whenever their
 * conditions change. Add makes a new rule, a long tap edits one (conditions, actions, name,
 * on/off), a tap selects and moves, cancel removes. Save stores them and hands them to the
 * condition monitor.
 */
public class ConditionalActionListActivity extends SelectableListActivity {

    private static final int CONDITIONS_REQUEST = 1;
    private static final int TRUE_ACTIONS_REQUEST = 2;
    private static final int FALSE_ACTIONS_REQUEST = 3;
    private static final int NAME_REQUEST = 4;

    /** The rules as loaded, to take out of the condition monitor on save. */
    private List savedRules;
    /** The rule being edited. */
    private Rule editedRule;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ConditionalActionListActivity.class));
    }

    @Override
    protected void initContent() {
        setTitle(R.string.conditionalActions);
        savedRules = Rule.splitRules(Application.instance.settings.getConditionals());
        super.initContent();
    }

    @Override
    protected List loadItems() {
        return Rule.splitRules(Application.instance.settings.getConditionals());
    }

    @Override
    protected View createItemView(Object item) {
        Rule rule = (Rule) item;
        return createItemViewWithLongClick(R.drawable.conditional, 0, null, rule.name,
                rule.enabled ? R.string.modeOn : R.string.modeOff, null, 0, 0, this,
                new RuleClickListener(this), new RuleLongClickListener(this));
    }

    @Override
    protected void onAddClicked() {
        Rule rule = new Rule(null);
        rule.enabled = true;
        // The priority identifies a rule in the condition monitor, so it must be new.
        int priority = 0;
        List names = new ArrayList();
        for (Object item : getItems()) {
            Rule other = (Rule) item;
            priority = Math.max(priority, other.priority + 1);
            names.add(other.name);
        }
        for (Object item : savedRules) {
            priority = Math.max(priority, ((Rule) item).priority + 1);
        }
        rule.priority = priority;
        rule.name = nextUniqueName(names);
        addItem(rule);
    }

    /**
     * Opens the edit choices for the rule of the row.
     */
    void onRuleLongClicked(View view) {
        editedRule = (Rule) prepareItemChange(view);
        Rule rule = editedRule;
        TargetSelectionActivity.start(rule.name,
                new int[] {R.drawable.conditional, R.drawable.action_panel, R.drawable.action_panel, R.drawable.pencil_small,
                        rule.enabled ? R.drawable.cancel_small : R.drawable.add},
                new int[] {R.string.ruleConditions, R.string.ruleTrueActions, R.string.ruleFalseActions, R.string.name,
                        rule.enabled ? R.string.modeOff : R.string.modeOn},
                this, new RuleEditCallback(this));
    }

    void onEditChosen(int choice) {
        switch (choice) {
            case 0:
                ConditionListActivity.start(editedRule.comparisons, CONDITIONS_REQUEST, this);
                break;
            case 1:
                ActionsActivity.start(editedRule.trueActions, true, false, TRUE_ACTIONS_REQUEST, this);
                break;
            case 2:
                ActionsActivity.start(editedRule.falseActions, true, false, FALSE_ACTIONS_REQUEST, this);
                break;
            case 3:
                TextActivity.launch(editedRule.name, NAME_REQUEST, this);
                break;
            default:
                editedRule.enabled = !editedRule.enabled;
                commitItemChange(editedRule);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || editedRule == null) {
            return;
        }
        switch (requestCode) {
            case CONDITIONS_REQUEST:
                editedRule.comparisons = ConditionListActivity.getConditions();
                break;
            case TRUE_ACTIONS_REQUEST:
                editedRule.trueActions = ActionsActivity.parseActions(data);
                break;
            case FALSE_ACTIONS_REQUEST:
                editedRule.falseActions = ActionsActivity.parseActions(data);
                break;
            case NAME_REQUEST:
                editedRule.name = TextActivity.getText();
                break;
            default:
                return;
        }
        commitItemChange(editedRule);
    }

    @Override
    protected void onSaveClicked() {
        List rules = getItems();
        for (Object item : rules) {
            if (((Rule) item).comparisons.isEmpty()) {
                showAlertResource(R.string.conditionNoComparisons);
                return;
            }
        }
        Application.instance.settings.setConditionals(Rule.joinRules(rules));
        for (Object item : savedRules) {
            Application.instance.conditionMonitor.removeAction((Rule) item);
        }
        for (Object item : rules) {
            Application.instance.conditionMonitor.addAction((Rule) item);
        }
        savedRules = rules;
        finish();
    }

    @Override
    protected boolean allowsMultiSelect() {
        return true;
    }

    @Override
    protected boolean hasCancelButton() {
        return true;
    }

    @Override
    protected boolean hasSaveButton() {
        return true;
    }

    static class RuleClickListener implements View.OnClickListener {
        private final ConditionalActionListActivity activity;

        RuleClickListener(ConditionalActionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onItemClicked(view);
        }
    }

    static class RuleLongClickListener implements View.OnLongClickListener {
        private final ConditionalActionListActivity activity;

        RuleLongClickListener(ConditionalActionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View view) {
            activity.onRuleLongClicked(view);
            return true;
        }
    }

    static class RuleEditCallback implements TargetSelectionCallback {
        private final ConditionalActionListActivity activity;

        RuleEditCallback(ConditionalActionListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(int choice) {
            activity.onEditChosen(choice);
        }
    }
}
