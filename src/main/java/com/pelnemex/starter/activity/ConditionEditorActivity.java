/*
 * Edits one comparison condition: a chosen variable, a comparison operator, a value to compare
 * with, and a flag that the condition delivers events. start passes the condition in through a
 * static field, the form edits it in place, and getCondition returns that same object.
 * applyLayoutPadding builds the form and calls refreshVariable, which shows the variable's name,
 * unit, change type and current value and picks a checkbox or a text field by unit. A variable
 * chosen in another activity comes back through onActivityResult. canSave checks the variable and
 * the operator before applyValue parses the input into the payload.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Comparison;
import com.pelnemex.starter.action.ItemHolder;

public class ConditionEditorActivity extends SettingsFormActivity {
	private static final int[]
		operatorValues;

	static {
		// Collects each Comparison's icon resource in enum declaration order. Spinner positions
		// index this array, and a saved operator is found again by matching its iconRes.
		Comparison[] values = Comparison.values();
		operatorValues = new int[values.length];
		for (int i = 0; i < values.length; i ++)
			operatorValues[i] = values[i].iconRes;		
	}

	static ItemHolder condition; 
	
	private TextView
		variableLabel,
		dataTypeLabel,
		changeTypeLabel,
		currentValueLabel;
	
	private EditText valueInput;
	
	private Spinner operatorSpinner;
	
	private CheckBox booleanInput, deliverEventsBox;
	
	public static void start(ItemHolder condition, int extra, Activity sender) {
		ConditionEditorActivity.condition = condition;
		Intent intent = new Intent(sender, ConditionEditorActivity.class);
		sender.startActivityForResult(intent, extra);
	}
	
	public static ItemHolder getCondition() {
		return ConditionEditorActivity.condition;
	}

	@Override
	protected void applyLayoutPadding(boolean clean, Rect screen, LinearLayout parent) {
		// Without start, the editor gets an empty holder, so the field reads below have an object.
		if (ConditionEditorActivity.condition == null)
			ConditionEditorActivity.condition = new ItemHolder();

		// TextViews - сначала формируем с "пустыми" значениями, потом их "нормально" отформатируем
		this.variableLabel = this.addTextViewFromString("", 15, 0, 5, parent);
		
		LinearLayout box = this.createBorderedLayoutWithMargin(this, 5);
		parent.addView(box);
		
		LinearLayout line = this.addHorizontalRow(box);
		this.addTextViewResource(R.string.conditionDataType, line);
		// Starts with the caption text and is overwritten by refreshVariable.
		this.dataTypeLabel = this.addTextViewResource(R.string.conditionDataType, line);
		this.changeTypeLabel = this.addTextViewFromString("", 0, 0, 5, box);

		line = this.addHorizontalRow(box);
		this.addTextViewResource(R.string.conditionCurrentValue, line);
		this.currentValueLabel = this.addTextViewResource(R.string.conditionCurrentValue, line);
		
		this.deliverEventsBox = this.addCheckBoxWithMargins(R.string.conditionalDeliverEvents, null, 5, 5, 0, parent);
		
		Button select = this.addButton(R.string.conditionSelectVariable, null, 5, 5, 5, box);

		this.operatorSpinner = this.addSpinner(R.string.conditionComparisonOperation, 5,
			new IconSpinnerAdapter(this, ConditionEditorActivity.operatorValues), parent);
		
		this.addTextViewFull(R.string.conditionCompareWith, null, 5, 10, 5, true, false, parent);
		
		box = this.createBorderedLayoutWithMargin(this, 5);
		parent.addView(box);
		
		// Поле ввода значения; что из него показывать, решает refreshVariable().
		this.valueInput = new EditText(this);
		this.valueInput.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		((LayoutParams)this.valueInput.getLayoutParams()).setMargins(0, 5, 0, 5);
		box.addView(this.valueInput);
		
		this.booleanInput = this.addCheckBoxWithMargins(R.string.modeOn, null, 5, 5, 0, box);
		// Hidden at first; refreshVariable decides which of the checkbox and the text field is
		// shown.
		this.booleanInput.setVisibility(View.GONE);

		select.setOnClickListener(new ConditionAddClickListener(this));
		this.operatorSpinner.setOnItemSelectedListener(new ConditionSelectionListener(this));
		
		// Must run after both inputs exist, because it sets their visibility and input type.
		this.refreshVariable();
	
		// Восстанавливаем выбор значения, если значение установлено прежде
		if (ConditionEditorActivity.condition.active)
			this.deliverEventsBox.setChecked(true);
		// A Boolean payload goes to the checkbox. Any other payload is shown through string
		// concatenation, so a Long 5 appears as "5" and a Float 2.5 as "2.5".
		if (ConditionEditorActivity.condition.payload != null) {
			if (ConditionEditorActivity.condition.payload instanceof Boolean) {
				this.booleanInput.setChecked(((Boolean)ConditionEditorActivity.condition.payload).booleanValue());
			} else {
				this.valueInput.setText(ConditionEditorActivity.condition.payload + "");
			}
		} else {
			this.valueInput.setText("");
		}
		
		// Выбираем в списке сохраненную операцию сравнения
		if (ConditionEditorActivity.condition.callback != null) {
			// The first operator whose icon matches is selected; with no match the spinner keeps
			// its current selection.
			for (int i = 0; i < ConditionEditorActivity.operatorValues.length; i ++)
				if (ConditionEditorActivity.operatorValues[i] == ConditionEditorActivity.condition.callback.iconRes) {
					this.operatorSpinner.setSelection(i);
					break;
				}
		} else {			
			// Иначе устанавливаем первый элемент списка
			this.operatorSpinner.setSelection(0);
		}
	}
	
	private void refreshVariable() {
		// With no variable chosen, all four labels are cleared and the inputs keep their current
		// visibility.
		if (ConditionEditorActivity.condition.group == null) {
			this.variableLabel.setText(R.string.conditionVariableNotSet);
			this.dataTypeLabel.setText("");
			this.changeTypeLabel.setText("");
			this.currentValueLabel.setText("");
		} else {
			this.variableLabel.setText(ConditionEditorActivity.condition.group.nameRes);
			this.dataTypeLabel.setText(ConditionEditorActivity.condition.group.unitRes);
			this.changeTypeLabel.setText(ConditionEditorActivity.condition.group.loggable ? R.string.conditionChangeDynamic : R.string.conditionChangeStatic);
			
			this.currentValueLabel.setText(InfoItemActivity.getInfoValue(ConditionEditorActivity.condition.group) + "");
			
			if (ConditionEditorActivity.condition.group.unitRes == R.string.measureBoolean) {
				this.booleanInput.setVisibility(View.VISIBLE);
				this.valueInput.setVisibility(View.GONE);
			} else {
				this.booleanInput.setVisibility(View.GONE);
				this.valueInput.setVisibility(View.VISIBLE);
				
				// Float allows a decimal point and a sign, integer gives a digits-only keyboard,
				// and string allows free text. Any other unit keeps the previous input type.
				if (ConditionEditorActivity.condition.group.unitRes == R.string.measureFloat) {
					this.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
				} else if (ConditionEditorActivity.condition.group.unitRes == R.string.measureInteger) {
					this.valueInput.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else if (ConditionEditorActivity.condition.group.unitRes == R.string.measureString) {
					this.valueInput.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		}		
	}

	/**
	 * Request code 1 with RESULT_OK carries a chosen variable. The labels and inputs are refreshed
	 * for its unit, and the typed value stays as it was.
	 */
	@Override
	protected void onActivityResult(int extra, int _result, Intent data) {
		// Cancellations are ignored
		if (_result == Activity.RESULT_OK && extra == 1) {
			ConditionEditorActivity.condition.group = InfoSelectionActivity.getCategoryExtra(data);
			this.refreshVariable();
		}
	}

	@Override
	protected boolean canSave() {
		boolean canSave;
		
		// The variable is checked first because applyValue switches on its unitRes. The operator
		// is checked next, so each attempt shows at most one alert.
		if (ConditionEditorActivity.condition.group == null) {
			this.showAlertResource(R.string.conditionNoVariable);
			canSave = false;
		} else if (ConditionEditorActivity.condition.callback == null) {
			this.showAlertResource(R.string.conditionNoComparison);
			canSave = false;
		} else {
			// Если значение было корректным образом обработано, то продолжаем анализ.
			if (this.applyValue()) {
				// On success the holder gets the events flag, the result is set to RESULT_OK and
				// the editor closes itself.
				ConditionEditorActivity.condition.active = this.deliverEventsBox.isChecked();
				canSave = true;
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else {
				canSave = false;
			}
		}
		
		return canSave;
	}

	private boolean applyValue() {
		boolean apply = false;
		
		// A parse failure shows an alert and returns false before the payload is assigned, so the
		// holder keeps its previous value.
		switch (ConditionEditorActivity.condition.group.unitRes) {
		case R.string.measureBoolean: {
			ConditionEditorActivity.condition.payload = Boolean.valueOf(this.booleanInput.isChecked());
			break;
		}
		case R.string.measureInteger: {
			try {
				// For example "12" becomes 12L, while "12.5" or an empty field throws and is
				// rejected.
				ConditionEditorActivity.condition.payload = Long.parseLong(this.valueInput.getText().toString());
			} catch(NumberFormatException e) {
				this.showAlertResource(R.string.incorrect_value);
				// don't save it
				return apply;
			}
			break;
		}
		case R.string.measureFloat: {
			try {
				ConditionEditorActivity.condition.payload = Float.parseFloat(normalizeDecimal(this.valueInput.getText().toString()));
			} catch(NumberFormatException e) {
				this.showAlertResource(R.string.incorrect_value);
				// don't save it
				return apply;
			}
			break;
		}
		case R.string.measureString: {
			ConditionEditorActivity.condition.payload = this.valueInput.getText().toString();
			break;
		}
		}

		// The payload can still be null here only when the unit matched no case and no value was
		// stored before; the user is then told that no value is set.
		if (ConditionEditorActivity.condition.payload != null) {
			apply = true;
		} else {
			this.showAlertResource(R.string.conditionNoValue);
		}

		return apply;
	}
}
