/*
 * Lets the user edit the swipe gesture settings in a settings form. The stored swipe-parameter
 * string is parsed into a ChartSettings object, whose fields serve as slots for the individual
 * values, and one input is built per slot. On save, the inputs are parsed into a fresh
 * ChartSettings, and its string form replaces the stored one. applyLayoutPadding must run before
 * canSave, because canSave reads the input fields that it creates.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.ChartSettings;

public class SwipeParametersActivity extends SettingsFormActivity
{
	private CheckBox showButtonCodesBox;
	private EditText doubleTouchIntervalInput;
	private EditText longTouchIntervalInput;
	private EditText minSwipeDistanceInput;
	private EditText minSwipeSpeedInput;
	private EditText maxDiagonalFactorInput;
	
	/**
	 * Starts the form from any Context. No extras are passed, so the form always loads its values
	 * from the stored settings.
	 */
	static public void launch(Context context)
	{
		context.startActivity(new Intent(context, SwipeParametersActivity.class));		
	}
	
	@Override protected void applyLayoutPadding(boolean initialBuild, Rect padding, LinearLayout layout)
	{
		// ChartSettings fields are used as slots here: lineWidth holds the max diagonal factor,
		// width the long-touch interval, height the double-touch interval, marginTop the minimum
		// swipe distance, marginLeft the minimum swipe speed and autoScale the show-button-codes
		// flag. canSave must write back with the same mapping.
		ChartSettings settings = new ChartSettings(Application.instance.settings.getSwipeParams());
		
		maxDiagonalFactorInput = this.addEditTextWithMargins(R.string.swipeParamMaxDiagonalSwipeFactor, null, false, 0, 0, 0, "" + settings.lineWidth, layout);
		longTouchIntervalInput = this.addEditText(R.string.swipeParamLongTouchInterval, "" + settings.width, layout);
		doubleTouchIntervalInput = this.addEditText(R.string.swipeParamDoubleTouchInterval, "" + settings.height, layout);
		minSwipeDistanceInput = this.addEditText(R.string.swipeParamMinSwipeDistance, "" + settings.marginTop, layout);
		minSwipeSpeedInput = this.addEditTextWithMargins(R.string.swipeParamMinSwipeSpeed, null, false, 0, 0, 0, "" + settings.marginLeft, layout);
		this.showButtonCodesBox = this.addCheckBoxWithMargins(R.string.showButtonCodes, null, 5, 5, 5, layout);
		this.showButtonCodesBox.setChecked(settings.autoScale);
		// Only the diagonal factor accepts a decimal point. The other four fields take whole
		// numbers, to match the Integer.parseInt calls in canSave.
		this.maxDiagonalFactorInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		longTouchIntervalInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		doubleTouchIntervalInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		minSwipeDistanceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		minSwipeSpeedInput.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	@Override protected boolean canSave()
	{
		// Starts from new ChartSettings(null) instead of the stored values, so only the six fields
		// set below carry the user's input into the saved string.
		ChartSettings settings = new ChartSettings(null);
		
		try
		{
			// An empty or non-numeric field throws NumberFormatException. For example, a blank
			// long-touch field stops the save before anything is written.
			settings.width = Integer.parseInt(longTouchIntervalInput.getText().toString());
			settings.height = Integer.parseInt(doubleTouchIntervalInput.getText().toString());
			settings.marginTop = Integer.parseInt(minSwipeDistanceInput.getText().toString());
			settings.marginLeft = Integer.parseInt(minSwipeSpeedInput.getText().toString());
			// The decimal field's text goes through normalizeDecimal before Float.parseFloat, and
			// the result lands in lineWidth.
			settings.lineWidth = Float.parseFloat(normalizeDecimal(this.maxDiagonalFactorInput.getText().toString()));
		}
		catch(NumberFormatException e)
		{
			// Returning false keeps the form open for correction. The stored settings are
			// untouched, because setSwipeParams is reached only after every parse succeeds.
			Toast.makeText(SwipeParametersActivity.this, R.string.incorrect_value, Toast.LENGTH_SHORT).show();
			return false;
		}
		settings.autoScale = this.showButtonCodesBox.isChecked();
		Application.instance.settings.setSwipeParams(settings.toString());
		
		return true;
	}
}
