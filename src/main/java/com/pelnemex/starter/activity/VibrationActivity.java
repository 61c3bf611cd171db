/*
 * Edits a vibration pattern held as an IntList. values[0] is the first vibration length, followed
 * by one pause and vibration pair per form row. start() places the incoming list in the static
 * pendingVibration before launching, and applyLayoutPadding builds the form from it. canSave
 * validates the fields, rebuilds the list and returns its toString in the dataExtraName extra.
 * readVibration turns that string back into an IntList with IntList.parse.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.pelnemex.starter.R;
import com.pelnemex.starter.action.IntList;

import java.util.ArrayList;
import java.util.List;

public class VibrationActivity extends SettingsFormActivity {

	/**
	 * Static hand-over between start() and the new instance. A null value becomes an empty list
	 * when the form is built.
	 */
	private static IntList pendingVibration;
	
	LinearLayout pausesContainer;
	/**
	 * Holds VibrationRow entries in screen order; canSave reads pair i from index i.
	 */
	List pauseRows = new ArrayList();
	private EditText durationInput;
	
	public static void start(IntList vibration, int requestId, Activity context) {
		pendingVibration = vibration;
		context.startActivityForResult(new Intent(context, VibrationActivity.class), requestId);
	}
	
	public static IntList readVibration(Intent data) {
		String vibroData = data.getStringExtra("dataExtraName");
		return IntList.parse(vibroData);
	}
	
	@Override
	protected void applyLayoutPadding(boolean createdBefore, Rect padding, LinearLayout root) {
		// Builds the whole form. An empty list leaves the duration field blank and hides the pause
		// container until showAndAddRow.
		if (pendingVibration == null) {
			pendingVibration = new IntList(new int[0]);
		}
		durationInput = addEditTextWithMargins(R.string.vibrationDuration, null, false, 10, 0, 10, pendingVibration.values.length > 0 ? (pendingVibration.values[0]+"") : "", root);
		
		pausesContainer = createBorderedLayoutWithMargin(this, 5);
		if (pendingVibration.values.length == 0) {
			pausesContainer.setVisibility(View.GONE);
		} else {
			// Pairs start at index 1. For values {300, 100, 200}, one row is added with pause 100
			// and vibration 200.
			for (int i = 1; i < pendingVibration.values.length; i+=2) {
				addPauseRow(pendingVibration.values[i]+"", pendingVibration.values[i+1]+"");
			}
		}
		root.addView(pausesContainer);
		
		Button addButton = new Button(this);
		addButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((LayoutParams)addButton.getLayoutParams()).setMargins(5, 5, 5, 10);
		addButton.setText(R.string.addVibration);
		root.addView(addButton);
		addButton.setOnClickListener(new VibrationBackClickListener(this));
		
		durationInput.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	private void addPauseRow(String pause, String duration) {
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.HORIZONTAL);
		((LayoutParams)row.getLayoutParams()).setMargins(5, 4, 5, 0);
		pausesContainer.addView(row);
		
		LinearLayout leftContainer = new LinearLayout(this);
		// Weight 1 on both columns splits the row evenly between the pause and vibration fields.
		leftContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		leftContainer.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)leftContainer.getLayoutParams()).weight = 1;
		row.addView(leftContainer);
		
		LinearLayout rightContainer = new LinearLayout(this);
		rightContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		rightContainer.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)rightContainer.getLayoutParams()).weight = 1;
		row.addView(rightContainer);

		VibrationRow pauseRow = new VibrationRow();
		pauseRow.patternEdit = addEditText(R.string.pause, pause, leftContainer);
		pauseRow.durationEdit = addEditText(R.string.vibro, duration, rightContainer);
		pauseRows.add(pauseRow);
		
		pauseRow.patternEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		pauseRow.durationEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		Button deleteButton = new Button(this);
		deleteButton.setBackgroundResource(R.drawable.cancel_small);
		LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonParams.leftMargin = 5;
		deleteButton.setLayoutParams(buttonParams);
		row.addView(deleteButton);
		// The listener receives both the row view and its pauseRows entry.
		deleteButton.setOnClickListener(new VibrationRemoveRowClickListener(this, row, pauseRow));
	}

	/**
	 * The container is made visible first because a form that started empty has it hidden.
	 */
	final void showAndAddRow() {
		pausesContainer.setVisibility(View.VISIBLE);
		addPauseRow("", "");
	}

	@Override
	protected boolean canSave() {
		// Fields are trimmed only for the empty check; the parse below uses the raw text, so stray
		// spaces or numbers past int range are rejected with an alert.
		if (durationInput.getText().toString().trim().equals("")) {
			showAlertResource(R.string.noVibro);
			return false;
		}
		for (int i = 0; i < pauseRows.size(); i++) {
			VibrationRow pauseRow = (VibrationRow)pauseRows.get(i);
			if (pauseRow.patternEdit.getText().toString().trim().equals("")) {
				showAlertMessage(getStringResource(R.string.noPause) + " - " + (i+1));
				return false;
			}
			if (pauseRow.durationEdit.getText().toString().trim().equals("")) {
				showAlertMessage(getStringResource(R.string.noPause) + " - " + (i+2));
				return false;
			}
		}
		
		// The array holds two values per row plus the leading duration. Three rows give seven
		// values, with pauses filled at k = 1, 3, 5 and vibrations at k+1.
		pendingVibration = new IntList(new int[pauseRows.size()*2+1]);
		try {
			pendingVibration.values[0] = Integer.parseInt(durationInput.getText().toString());
			for (int i = 0, k = 1; i < pauseRows.size(); i++, k+=2) {
				VibrationRow pauseRow = (VibrationRow)pauseRows.get(i);
				String pause = pauseRow.patternEdit.getText().toString();
				pendingVibration.values[k] = Integer.parseInt(pause);
				String duration = pauseRow.durationEdit.getText().toString();
				pendingVibration.values[k+1] = Integer.parseInt(duration);
			}
		} catch (NumberFormatException e) {
			showAlertResource(R.string.incorrect_value);
			return false;
		}
		// This string form is what readVibration parses back into an IntList.
		setResult(Activity.RESULT_OK, new Intent().putExtra("dataExtraName", pendingVibration.toString()));
		
		return true;
	}
}
