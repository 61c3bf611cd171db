/*
 * Shows one text field for editing a string passed through static state. launch or launchMultiline
 * store the initial text and the mode, and the form builds its field from them. A successful save
 * writes the trimmed input back into the same static field, which the caller reads with getText
 * once the result arrives.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;

public class TextActivity extends SettingsFormActivity
{
	/**
	 * Set by launchMultiline and cleared by launch.
	 */
	private static boolean multiline;
	/**
	 * Holds the initial text after a launch and the saved text after canSave succeeds. It is left
	 * unchanged on cancel or blank input.
	 */
	private static String text;
	
	private EditText inputField;
	
	public static void launch(String initialText, int requestCode, Activity activity)
	{
		text = initialText;
		multiline = false;
		activity.startActivityForResult(new Intent(activity, TextActivity.class), requestCode);
	}

	public static void launchMultiline(String initialText, int requestCode, Activity activity)
	{
		text = initialText;
		multiline = true;
		activity.startActivityForResult(new Intent(activity, TextActivity.class), requestCode);
	}

	public static String getText()
	{
		return text;
	}
	
	@Override protected void applyLayoutPadding(boolean initialBuild, Rect padding, LinearLayout layout)
	{
		// In multiline mode the text is passed as the field's second argument, with no label.
		// Otherwise it goes in the last argument under the enterText label, with null replaced by
		// an empty string.
		if(multiline)
		{
			this.inputField = addEditTextWithMargins(0, text, false, 15, 15, 5, null, layout);
			this.inputField.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		else
		{
			this.inputField = addEditTextWithMargins(R.string.enterText, null, false, 15, 15, 0, text == null ? "" : text, layout);
		}
	}
	
	@Override protected boolean canSave()
	{
		// Input made only of whitespace trims to empty and is refused with an alert, which keeps
		// the form open.
		String result = inputField.getText().toString().trim();
		if(result.equals(""))
		{
			showAlertResource(R.string.no_data);
		}
		else
		{
			text = result;
			setResult(Activity.RESULT_OK);
			return true;
		}
		
		return false;
	}
}
