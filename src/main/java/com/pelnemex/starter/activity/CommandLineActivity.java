/*
 * Edits a command's text and two flags for a caller that passes a TextSetting to start. The object
 * travels in a static field, not in the intent, so the form changes the caller's object in place.
 * getCommand hands that same object back and does not read its Intent argument.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.TextSetting;

public class CommandLineActivity extends SettingsFormActivity {	
	private EditText commandInput;
	
	private CheckBox showOutputBox, runAsRootBox;
	
	/**
	 * Shared by start, the form and getCommand; each call to start replaces it.
	 */
	private static TextSetting command;
	
	public static void start(TextSetting command, int extra, Activity sender) {
		CommandLineActivity.command = command;		
		Intent intent = new Intent(sender, CommandLineActivity.class);
		sender.startActivityForResult(intent, extra);
	}

	public static TextSetting getCommand(Intent data) {
		return CommandLineActivity.command;
	}

	@Override
	protected void applyLayoutPadding(boolean clean, Rect screen, LinearLayout parent) {
		// Creates an empty setting when none was passed, so the form always has an object to read
		// and write.
		if (CommandLineActivity.command == null)
			CommandLineActivity.command = new TextSetting("");
		
		this.commandInput = this.addEditTextWithMargins(R.string.commandLineCaption, null, false, 15, 5, 5, CommandLineActivity.command.text, parent);

		this.showOutputBox = this.addCheckBoxWithMargins(R.string.commandLineShowOutput, null, 0, 5, 5, parent);
		this.runAsRootBox = this.addCheckBoxWithMargins(R.string.commandLineAsRoot, null, 0, 15, 5, parent);

		if (CommandLineActivity.command.visible)
			this.showOutputBox.setChecked(true);
		
		if (CommandLineActivity.command.editable)
			this.runAsRootBox.setChecked(true);
	}

	@Override
	protected boolean canSave() {
		String command = this.commandInput.getText().toString().trim();
		
		boolean saved;
		// Trimming makes a blank entry such as three spaces count as empty. The shared object
		// changes only when the text is non-empty, so a rejected save leaves it as it was.
		if (command.equals("")) {			
			this.showAlertResource(R.string.no_data);

			// don't save it
			saved = false;
		} else {
			CommandLineActivity.command.text = command;
			// The output box is stored in visible and the root box in editable, the same fields
			// that set their ticks in applyLayoutPadding.
			CommandLineActivity.command.visible = this.showOutputBox.isChecked();
			CommandLineActivity.command.editable = this.runAsRootBox.isChecked();
			
			this.setResult(Activity.RESULT_OK);
			
			// Save it!
			saved = true;
		}
		
		return saved;
	}
}
