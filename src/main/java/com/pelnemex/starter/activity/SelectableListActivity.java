/*
 * Base screen for editing an ordered list of items, each shown as a subclass-built view tagged
 * with a ListEntry that holds the item and its selection flag. initContent builds a top toolbar
 * with an add button and an optional cancel button, an optional bottom save button, and a
 * scrolling vertical container, then fills the container from loadItems. The container's direct
 * children are the only store: getItems, selection, moving and removal all read and rewrite their
 * ListEntry tags. Edits go through prepareItemChange and then commitItemChange, which share
 * changingView and must be called in that order.
 */
package com.pelnemex.starter.activity;

import android.graphics.Rect;
import android.os.Build;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.pelnemex.starter.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableListActivity extends ThemedActivity {
    private LinearLayout itemContainer;
    private Button cancelButton;

    /**
     * Next id for a new ListEntry. It is never reset, not even by reloadItems, so ids keep
     * counting up across reloads.
     */
    private int idCounter;
    /**
     * Row view remembered by prepareItemChange for the next commitItemChange; it is null when no
     * change is pending.
     */
    private View changingView;

    protected int allocateId() {
        // Post-increment, so the first call returns 0, the next returns 1, and so on.
        return idCounter++;
    }

    @Override
    protected void initContent() {
        boolean darkTheme = isEffectiveDarkMode();

        RelativeLayout container = new RelativeLayout(this);
        container.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        LinearLayout toolButtons = new LinearLayout(this);
        // Id 1 is the anchor that the scroll view's below-rule refers to.
        toolButtons.setId(1);
        toolButtons.setOrientation(0);
        RelativeLayout.LayoutParams toolButtonsParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 10 and 14 pin the toolbar to the parent's top edge and centre it horizontally.
        toolButtonsParams.addRule(10);
        toolButtonsParams.addRule(14);
        toolButtonsParams.setMargins(0, 5, 0, 5);
        toolButtons.setLayoutParams(toolButtonsParams);
        Button addButton = new Button(this);
        addButton.setBackgroundResource(R.drawable.add_item);
        addButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        toolButtons.addView(addButton);
        if (hasCancelButton()) {
            cancelButton = new Button(this);
            cancelButton.setBackgroundResource(R.drawable.cancel);
            cancelButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
            cancelParams.leftMargin = 15;
            // Starts gone (8); setItemSelected makes it visible once a row is selected.
            cancelButton.setVisibility(8);
            toolButtons.addView(cancelButton);
        }
        container.addView(toolButtons);

        Button saveButton = null;
        if (hasSaveButton()) {
            // The layout button is built only before API 11, when getActionBar returns null, or in
            // dark mode. Otherwise saving is reached only through the options menu.
            if (Build.VERSION.SDK_INT < 11 || getActionBar() == null || darkTheme) {
                saveButton = new Button(this);
                saveButton.setText(R.string.save);
                // Id 2 is the anchor for the scroll view's above-rule.
                saveButton.setId(2);
                RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 12 and 14 pin the button to the parent's bottom edge and centre it
                // horizontally.
                saveParams.addRule(12);
                saveParams.addRule(14);
                saveParams.setMargins(0, 5, 0, 5);
                saveButton.setLayoutParams(saveParams);
            }
            if (saveButton != null) {
                container.addView(saveButton);
            }
        }
        LockCodeActivity.createSeparator(container, 1, 0, 7, this);
        LockCodeActivity.createSeparator(container, 2, 7, 0, this);

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 with anchor 1 places the list below the toolbar. Rule 2 with anchor 2 keeps it
        // above the save button and is added only when that button exists, so it never points at
        // an absent view.
        scrollParams.addRule(3, 1);
        if (saveButton != null) {
            scrollParams.addRule(2, 2);
        }
        scrollView.setLayoutParams(scrollParams);
        container.addView(scrollView);

        itemContainer = new LinearLayout(this);
        itemContainer.setOrientation(1);
        // Gravity 17 centres the rows both horizontally and vertically.
        itemContainer.setGravity(17);
        scrollView.addView(itemContainer);

        setContentView(container);

        addButton.setOnClickListener(new AddButtonListener(this));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new CancelButtonListener(this));
        }
        if (saveButton != null) {
            saveButton.setOnClickListener(new SaveButtonListener(this));
        }

        List items = loadItems();
        // A list screen recreated after the process was killed has lost its hand-off list and
        // closes.
        if (items == null) {
            finish();
            return;
        }
        // Rows are appended in list order, so child i of the container matches element i of the
        // loaded list.
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i));
        }
        if (darkTheme) {
            applyItemMargins(itemContainer, darkTheme);
        }
    }

    /**
     * Appends a row by wrapping the item in a ListEntry with a fresh id, building its view with
     * createItemView and storing the entry as the view's tag, which every other method reads back
     * through getItemTag. Margins are recomputed for the whole container because the previous last
     * row must lose its bottom margin.
     */
    protected void addItem(Object item) {
        ListEntry entry = new ListEntry(allocateId());
        entry.item = item;
        View itemView = createItemView(entry.item);
        itemView.setTag(entry);
        itemContainer.addView(itemView);
        applyItemMargins(itemContainer, isEffectiveDarkMode());
    }

    /**
     * Drops every row, along with any selection state, and rebuilds from loadItems. Unlike
     * initContent there is no null check here, so loadItems must return a list.
     */
    protected void reloadItems() {
        itemContainer.removeAllViews();
        List items = loadItems();
        for (int i = 0; i < items.size(); i++) {
            addItem(items.get(i));
        }
    }

    /**
     * First half of an edit: it remembers the view and returns its row's item. The view may be any
     * descendant of a row, but it must lie inside the item container, because findItemRoot walks
     * up to it.
     */
    protected Object prepareItemChange(View view) {
        changingView = view;
        return getItemForView(view);
    }

    /**
     * Second half of an edit: it rebuilds the remembered row with the new item and keeps the same
     * ListEntry, so the id and selection flag carry over. The new view is swapped in at the old
     * view's index; editing the row at index 2 removes child 2 and inserts the new view at 2,
     * which keeps the order.
     */
    protected void commitItemChange(Object item) {
        if (changingView == null) {
            // Enforces the call order. A second commit without a fresh prepare also lands here,
            // because changingView is cleared at the end.
            throw new IllegalStateException("Unprepared item change, use prepareItemChange method");
        }
        // Normalises to the row root, since prepareItemChange may have stored a descendant view.
        changingView = findItemRoot(changingView);
        ListEntry entry = getItemTag(changingView);
        entry.item = item;
        View itemView = createItemView(entry.item);
        itemView.setTag(entry);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (changingView == itemContainer.getChildAt(i)) {
                itemContainer.removeViewAt(i);
                itemContainer.addView(itemView, i);
                applyItemMargins(itemContainer, isEffectiveDarkMode());
                break;
            }
        }
        // Cleared even when the row was no longer in the container; in that case the entry still
        // gets the new item, but no view is replaced.
        changingView = null;
    }

    /**
     * Removes the first selected row, hides the cancel button, and reports the removed item to
     * onItemRemoved. onItemClicked keeps at most one row selected, so this is the only selected
     * row. Needs cancelButton to exist; CancelButtonListener, its only caller here, is attached
     * only when it does.
     */
    void removeSelectedItem() {
        cancelButton.setVisibility(8);
        int selectedIndex = findSelectedIndex();
        if (selectedIndex >= 0) {
            View selectedView = itemContainer.getChildAt(selectedIndex);
            itemContainer.removeViewAt(selectedIndex);
            applyItemMargins(itemContainer, isEffectiveDarkMode());
            // The tag is read from the detached view, which still holds its ListEntry after
            // removal.
            onItemRemoved(getItemTag(selectedView).item);
        }
    }

    /**
     * Hook that is empty by default; it receives the removed row's item after the row has left the
     * container.
     */
    protected void onItemRemoved(Object item) {
    }

    /**
     * Builds a new list of the items in current on-screen order, so reordering done by moveItem is
     * reflected in it.
     */
    protected List getItems() {
        List result = new ArrayList();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            result.add(getItemTag(itemContainer.getChildAt(i)).item);
        }
        return result;
    }

    /**
     * Maps any view inside a row to that row's item by climbing to the row root; the loop only
     * confirms that the root is still a child of the container.
     */
    protected Object getItemForView(View view) {
        View itemRoot = findItemRoot(view);
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (itemRoot == itemContainer.getChildAt(i)) {
                return getItemTag(itemRoot).item;
            }
        }
        return null;
    }

    /**
     * Row click logic for any view inside a row. Clicking a selected row deselects it. In
     * single-select mode, clicking another row moves the selection there. In multi-select mode,
     * the first click selects a row, and the next click on another row moves the selected row to
     * that index and clears the selection. Example: with row 1 selected, clicking row 3 moves row
     * 1 to index 3.
     */
    protected void onItemClicked(View view) {
        View root = findItemRoot(view);
        animateTouchResponse(root);
        boolean multiSelect = allowsMultiSelect();

        // Stays -1 when the root is not a current child. isSelected needs a real index, so the
        // view must belong to a row that is still in the container.
        int index = -1;
        int i = 0;
        while (true) {
            if (i < itemContainer.getChildCount()) {
                if (itemContainer.getChildAt(i) == root) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            } else {
                break;
            }
        }

        if (isSelected(index)) {
            setItemSelected(index, false);
        } else {
            if (multiSelect) {
                int selectedIndex = findSelectedIndex();
                if (selectedIndex > -1) {
                    moveItem(selectedIndex, index);
                } else {
                    setItemSelected(index, true);
                }
            } else {
                int selectedIndex = findSelectedIndex();
                if (selectedIndex > -1) {
                    setItemSelected(selectedIndex, false);
                }
                setItemSelected(index, true);
            }
        }
    }

    /**
     * Indexes refer to positions after removal. With rows A to E, moving from 1 to 3 removes B to
     * leave A C D E, then inserts it at 3, giving A C D B E. A moved row that was selected is
     * deselected at its new index.
     */
    private void moveItem(int fromIndex, int toIndex) {
        View view = itemContainer.getChildAt(fromIndex);
        itemContainer.removeViewAt(fromIndex);
        itemContainer.addView(view, toIndex);
        if (getItemTag(view).selected) {
            setItemSelected(toIndex, false);
        }
        applyItemMargins(itemContainer, isEffectiveDarkMode());
    }

    // Walks up the hierarchy to the direct child of the item container.
    private View findItemRoot(View view) {
        View current = view;
        // Ends with view holding the last node before the container, which is the container's
        // direct child; a row passed in directly is returned unchanged.
        while (itemContainer != current) {
            View parent = (View) current.getParent();
            view = current;
            current = parent;
        }
        return view;
    }

    /**
     * Index of the first selected row, or -1 when none is selected.
     */
    protected int findSelectedIndex() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSelected(int index) {
        return getItemTag(itemContainer.getChildAt(index)).selected;
    }

    /**
     * Every child of itemContainer carries a ListEntry tag set by addItem or commitItemChange, and
     * this cast depends on it.
     */
    private ListEntry getItemTag(View view) {
        return (ListEntry) view.getTag();
    }

    /**
     * Deselects every selected row through setItemSelected, which also repaints gradients and
     * updates the cancel button.
     */
    protected void clearSelection() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            if (isSelected(i)) {
                setItemSelected(i, false);
            }
        }
    }

    /**
     * Stores the flag in the row's entry, repaints the row's first child with the selected or
     * plain gradient, then shows the cancel button if any row is selected and hides it if none is.
     * Rows must be ViewGroups with at least one child, since the cast and getChildAt(0) assume
     * that.
     */
    private void setItemSelected(int index, boolean selected) {
        ViewGroup selectedView = (ViewGroup) itemContainer.getChildAt(index);
        getItemTag(selectedView).selected = selected;

        if (selected) {
            setSelectedGradient(selectedView.getChildAt(0));
        } else {
            setGradient(selectedView.getChildAt(0));
        }

        // count only reaches 0 or 1, because the loop stops at the first selected row; that is
        // enough to decide the button's visibility.
        int count = 0;
        int i = 0;
        while (true) {
            if (i < itemContainer.getChildCount()) {
                if (isSelected(i)) {
                    count++;
                    break;
                } else {
                    i++;
                }
            } else {
                break;
            }
        }
        // Screens without a cancel button still track selection but skip the visibility update.
        if (cancelButton == null) {
            return;
        }
        if (count != 0) {
            cancelButton.setVisibility(0);
        } else {
            cancelButton.setVisibility(8);
        }
    }

    /**
     * Dark mode only: the first row gets a top margin and the last row a bottom margin of one
     * sixth of half the display height, and every other margin is zeroed. A display 1200 tall
     * gives 600, then 100 px; a single row gets both margins. In light mode, margins stay as the
     * row views set them.
     */
    private void applyItemMargins(LinearLayout container, boolean darkTheme) {
        if (darkTheme) {
            Rect displayRect = getDisplayRect(this);
            int verticalMargin = (displayRect.bottom - displayRect.top) / 2;
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (i == 0) {
                    // top margin
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = verticalMargin / 6;
                    if (i == container.getChildCount() - 1) {
                        // bottom margin
                        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = verticalMargin / 6;
                    } else {
                        ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = 0;
                    }
                } else if (i == container.getChildCount() - 1) {
                    // bottom margin
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = 0;
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = verticalMargin / 6;
                } else {
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).topMargin = 0;
                    ((ViewGroup.MarginLayoutParams) child.getLayoutParams()).bottomMargin = 0;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The save menu item is inflated whenever hasSaveButton is true, even when a layout save
        // button was built too; returning true lets the menu show.
        boolean ret = super.onCreateOptionsMenu(menu);
        if (hasSaveButton()) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.save, menu);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        if (!hasSaveButton()) {
            ret = super.onOptionsItemSelected(item);
        } else {
            // Both the save item and the action bar's home item save the list; any other item
            // falls through to the superclass.
            switch (item.getItemId()) {
                case R.id.action_save:
                case android.R.id.home:
                    onSaveClicked();
                    return true;
                default:
                    ret = super.onOptionsItemSelected(item);
                    break;
            }
        }
        return ret;
    }

    protected abstract void onAddClicked();

    protected abstract void onSaveClicked();

    /**
     * May return null, which initContent treats as a signal to close; reloadItems expects a
     * non-null list.
     */
    protected abstract List loadItems();

    /**
     * Must return a ViewGroup whose first child takes the selection gradient, because
     * setItemSelected relies on that.
     */
    protected abstract View createItemView(Object item);

    /**
     * When true, a click made while a row is selected moves that row instead of selecting the
     * clicked one (see onItemClicked).
     */
    protected abstract boolean allowsMultiSelect();

    /**
     * Decides whether cancelButton exists; removeSelectedItem depends on it being true.
     */
    protected abstract boolean hasCancelButton();

    protected abstract boolean hasSaveButton();
}
