package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a shared static list of ItemHolder conditions, where null entries stand for OR between
 * them.
 */
public class ConditionListActivity extends SelectableListActivity {
	/**
	 * В этом списке хранятся объекты типа ItemHolder (null обозначает OR).
	 */
	private static List
		conditions;

	/**
	 * По переданному объекту ItemHolder формирует изображение, которое отобразится на
	 * экране.
	 */
	@Override
	protected View createItemView(Object object) {
		return this.createConditionView((ItemHolder)object);
	}
	
	public static void start(List conditions, int extra, Activity sender) {
		// A null list is replaced with an empty one, so loadItems() never returns null.
		if (conditions == null)
			conditions = new ArrayList();
		
		ConditionListActivity.conditions = conditions;
		
		Intent intent = new Intent(sender, ConditionListActivity.class);
		sender.startActivityForResult(intent, extra);
	}
	
	/**
	 * Вернем с переданными в start объектами.
	 */
	public static List getConditions() {
		// Returns the same static list that was passed to start(), with the edits made in this
		// screen.
		return ConditionListActivity.conditions;
	}
	
	/**
	 * Загружаем из заранее заготовленных данных.
	 */
	@Override
	protected List loadItems() {
		return ConditionListActivity.conditions;
	}

	/** Строит вид элемента списка условий.
	 */
	protected View createConditionView(ItemHolder item) {
		HorizontalScrollView view;
		
		// Null-ом обозначается элемент OR.
		if (item == null) {
			view = this.createItemView(R.drawable.or, R.string.or, null, null, 0, null, 0, 0,
				this, new ConditionListClickListener(this));
		} else {
			String name = item.payload + "";		
			if (item.payload instanceof Boolean)
				name = ((Boolean)item.payload).booleanValue() ? this.getStringResource(R.string.modeOn) : this.getStringResource(R.string.modeOff);

			// Assumes group and callback are set; the editor refuses to save a condition without
			// them.
			view = this.createIconItemView(item.group.iconRes, item.callback.iconRes, name, this,
				new ConditionListClickListener(this), new ConditionListLongClickListener(this));
		}

		return view;
	}
	
	void onItemLongClicked(View view) {
		ItemHolder event = (ItemHolder)this.prepareItemChange(view);
		// Request code 1 marks an edit, and its result replaces the selected item.
		ConditionEditorActivity.start(event, 1, this);
	}

	@Override
	protected void onAddClicked() {
		TargetSelectionActivity.start(this.getStringResource(R.string.conditionType),
			new int[] { R.drawable.conditional, R.drawable.or },
			new int[] { R.string.conditionTypeComparison, R.string.conditionTypeOr },
			this, new ConditionListSelectionCallback(this));
	}

	/**
	 * Принимаем редактируемое, или только что добавленное условие.
	 */
	@Override
	protected void onActivityResult(int extra, int result, Intent data) {
		// Only save.
		if (result != Activity.RESULT_OK) {
			;
		} else if (extra == 1) {
			this.commitItemChange(ConditionEditorActivity.getCondition());
		} else if (extra == 3) {
			// Request 3 is treated as a new condition; it is assumed the selection flow starts the
			// editor with that code.
			this.addItem(ConditionEditorActivity.getCondition());
		}
	}

	/**
	 * При сохранении проверяем три момента.
	 * 1. Первый и последний элементы списка д.б. действительными условиями.
	 * 2. Два OR друг за другом не допускаются.
	 * 3. Хотя бы одно динамическое условие должно доставлять события.
	 */
	@Override
	protected void onSaveClicked() {
		// take the current list
		ConditionListActivity.conditions = this.getItems();

		boolean activeEvent = false;

		boolean isDone;
		
		// List should contain items
		if (ConditionListActivity.conditions.size() == 0) {
			this.showAlertResource(R.string.conditionNoComparisons);

			// Don't save it...
			isDone = false;
		// First and last is comparison
		} else if (ConditionListActivity.conditions.get(0) == null) {
			// First item should not be OR
			this.showAlertResource(R.string.conditionFirstLastOr);
			
			// Don't save it...
			isDone = false;
		} else if (ConditionListActivity.conditions.get(ConditionListActivity.conditions.size() - 1) == null) {
			// Last item should not be OR
			this.showAlertResource(R.string.conditionFirstLastOr);

			// Don't save it...
			isDone = false;
		} else {
			// Ensure there are not two OR logic operations in a row
			// Only NULL element denotes to OR operator
			ItemHolder last = (ItemHolder)ConditionListActivity.conditions.get(0);
			
			// Keeps the previous item, so two null entries in a row, meaning OR OR, are refused.
			for (int i = 1; i < ConditionListActivity.conditions.size(); i ++) {
				ItemHolder item = (ItemHolder)ConditionListActivity.conditions.get(i);
				
				if (item == null && last == null) {
					this.showAlertResource(R.string.condition2Or);
					// Don't save it...
					return;
				} else {
					last = item;
				}
			}
			
			for (int i = 0; i < ConditionListActivity.conditions.size(); i ++) {
				// Look for a dynamic condition that delivers events
				ItemHolder item = (ItemHolder)ConditionListActivity.conditions.get(i);

				// Only a condition that is both dynamic and active can deliver events; at least
				// one is needed.
				if (item != null && item.group.loggable && item.active) {
					activeEvent = true;
					break;
				}
			}

			if (!activeEvent) {
				// Returns without finishing, but the static list has already been replaced by the
				// current items.
				this.showAlertResource(R.string.conditionNoEvents);
				// Don't save it...
				return;
			}
			
			this.setResult(Activity.RESULT_OK);
	
			// OK, it's safe
			isDone = true;
		}
	
		if (isDone)
			this.finish();
	}
	
	@Override
	protected boolean hasCancelButton() {
		return true;
	}

	@Override
	protected boolean hasSaveButton() {
		return true;
	}

	@Override
	protected boolean allowsMultiSelect() {
		return true;
	}

}
