/*
 * Edits a spoken-or-shown text template: a radio group picks the output mode and a button opens
 * the parts editor. The template goes in and out through the static settings field, so after a
 * RESULT_OK result the caller reads it with getSettings. canSave refuses a template without parts
 * and copies the chosen mode into it.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.SpeakTarget;
import com.pelnemex.starter.action.TextTemplate;

public class SpeakOrShowActivity extends SettingsFormActivity {

	private static final SpeakTarget[] outputModes = SpeakTarget.values();
	static TextTemplate settings;

	/**
	 * One radio button per SpeakTarget constant, in enum order, so a button's index equals the
	 * mode's ordinal.
	 */
	private RadioButton[] modeButtons = new RadioButton[outputModes.length];
	
	public static void start(TextTemplate settings, int requestNumber, Activity parent) {
		SpeakOrShowActivity.settings = settings;
		Intent intent = new Intent(parent, SpeakOrShowActivity.class);
		parent.startActivityForResult(intent, requestNumber);
	}

	public static TextTemplate getSettings() {
		return settings;
	}

	@Override
	protected void applyLayoutPadding(boolean useAdvancedSettings, Rect visibleRect, LinearLayout layout) {
		if (settings == null)
			settings = new TextTemplate();

		int[] resIds = new int[outputModes.length];
		for (int i=0; i<outputModes.length; i++)
			resIds[i] = outputModes[i].nameRes; 
		addRadioGroup(R.string.speakTextOutput, modeButtons, resIds, 10, layout);
		// A stored mode checks the button at its ordinal; a template without a mode defaults to
		// the first enum constant.
		if (settings.mode != null)
			modeButtons[settings.mode.ordinal()].setChecked(true);
		else
			modeButtons[0].setChecked(true);
		
		Button button = addButton(R.string.speakTextShowParts, null, 10, 15, 5, layout);
		button.setOnClickListener(new SpeakOrShowClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestNumber, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		// Request 1 is taken as the parts editor's answer; its shared template replaces settings,
		// so the parts edited there are the ones saved here.
		if (requestNumber == 1)
			settings = SpeakOrShowPartsActivity.getTemplate();
	}

	@Override
	protected boolean canSave() {
		if (settings.parts.size() == 0) {
			showAlertResource(R.string.speakTextNoParts);
			return false;
		}
		// Only the first checked button is copied, since the group holds at most one checked
		// button.
		for (int i=0; i<modeButtons.length; i++)
			if (modeButtons[i].isChecked()) {
				settings.mode = outputModes[i];
				break;
			}
		setResult(RESULT_OK);
		return true;
	}

}
