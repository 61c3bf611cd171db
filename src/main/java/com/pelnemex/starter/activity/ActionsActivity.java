package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.IntegerItem;
import com.pelnemex.starter.action.ItemContent;
import com.pelnemex.starter.action.TimerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a list of actions, and for panels of information items: add appends one, a tap selects
 * an item and a tap on another moves it there, cancel removes the selected item, save returns the
 * list (parseActions). The lists travel through static fields.
 */
public class ActionsActivity extends SelectableListActivity {

    private static final int ADD_REQUEST = 1;

    private static List items;
    private static List result;

    public static void start(List actions, boolean actionsOnly, boolean forPanel, int requestCode, Activity activity) {
        items = actions == null ? new ArrayList() : new ArrayList(actions);
        Intent intent = new Intent(activity, ActionsActivity.class);
        intent.putExtra("actionsOnlyExtraName", actionsOnly);
        intent.putExtra("forPanelExtraName", forPanel);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The saved list: Action items (IntegerItem) and information items (TimerItem).
     */
    public static List parseActions(Intent data) {
        return result;
    }

    /**
     * The item an action selection or an information selection returned, or null.
     */
    static Action createItem(Intent data, Integer panelId) {
        ActionType type = ActionSelectionActivity.parseAction(data);
        if (type != null) {
            return new IntegerItem(null, panelId, type, ActionSelectionActivity.parseData(data));
        }
        InfoType info = InfoSelectionActivity.getCategoryExtra(data);
        return info == null ? null : new TimerItem(info, InfoItemActivity.getInfoData(data));
    }

    @Override
    protected void initContent() {
        setTitle(com.pelnemex.starter.R.string.action_selection);
        super.initContent();
    }

    @Override
    protected List loadItems() {
        return items;
    }

    @Override
    protected View createItemView(Object item) {
        Action action = (Action) item;
        ItemContent content;
        if (action instanceof TimerItem) {
            content = InfoSelectionActivity.createItemInfo((TimerItem) action, getResources());
        } else {
            content = GesturesSettingsActivity.resolveDisplay(new ActionEntry(null, action.type, action.value), null, this);
        }
        return createItemView(content.imageRes, content.textRes, content.icon, content.text, 0, null, 0, 0, this,
                new ActionsClickListener(this));
    }

    @Override
    protected void onAddClicked() {
        if (getIntent().getBooleanExtra("actionsOnlyExtraName", false)) {
            ActionSelectionActivity.launch(ADD_REQUEST, getIntent().getBooleanExtra("forPanelExtraName", false), this);
        } else {
            ActionOrInfoActivity.start(ADD_REQUEST, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ADD_REQUEST && resultCode == RESULT_OK) {
            Action item = createItem(data, null);
            if (item != null) {
                addItem(item);
            }
        }
    }

    @Override
    protected void onSaveClicked() {
        result = getItems();
        setResult(RESULT_OK);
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

    static class ActionsClickListener implements View.OnClickListener {
        private final ActionsActivity activity;

        ActionsClickListener(ActionsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.onItemClicked(view);
        }
    }
}
