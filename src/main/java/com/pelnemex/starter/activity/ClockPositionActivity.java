/*
 * Lets the user set the clock's rectangle with one of four preset buttons or by typing left, top,
 * width and height in pixels, and stores the result in the application settings.
 * applyLayoutPadding decodes the stored position through PanelLayout against the screen rectangle
 * and fills the four fields. canSave parses those fields into a new PanelLayout and writes its
 * string form back to the same setting. The four EditText fields are the only state shared between
 * the two, so canSave needs the form to be built first.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.PanelLayout;

public class ClockPositionActivity extends SettingsFormActivity {
	/**
	 * Created in applyLayoutPadding and read in canSave; until the form is built they are null.
	 */
	EditText left, top, width, height;

	public static void start(Context context) {
		Intent intent = new Intent(context, ClockPositionActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void applyLayoutPadding(boolean clean, Rect screen, LinearLayout parent) {
		// The screen rectangle is passed in so the stored setting is decoded against the current
		// display; the decoded offsets and size seed the four fields below.
		PanelLayout layout = new PanelLayout(screen);
		layout.deserialize(Application.instance.settings.getClockPosition());
		
		this.addFullWidthTextView(R.string.clockPositionWarning, 10, 20, 5, parent);
		this.addFullWidthTextView(R.string.position, 0, 2, 5, parent);
		
		LinearLayout group = this.createBorderedLayoutWithMargin(this, 5);
		// Each preset row gets its own listener, built with this activity and the screen
		// rectangle; addPositionRow only attaches it to the row's Apply button.
		this.addPositionRow(R.drawable.flat_tire, R.string.flatTirePosition, group, new ClockZeroWidthClickListener(this, screen));
		this.addPositionRow(R.drawable.wide_screen, R.string.wideScreenPosition, group, new ClockHalfHeightClickListener(this, screen));
		this.addPositionRow(R.drawable.tall_screen, R.string.tallScreenPosition, group, new ClockHeightClickListener(this, screen));
		this.addPositionRow(R.drawable.full_screen, R.string.fullScreenPosition, group, new ClockSizeClickListener(this, screen));
		parent.addView(group);
		
		this.addFullWidthTextView(R.string.clockPositionPixels, 10, 2, 5, parent);
		LinearLayout params = this.createBorderedLayoutWithMargin(this, 5);
		parent.addView(params);
		
		LinearLayout xy = new LinearLayout(this);
		// -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT, so the row spans
		// the bordered box and is as tall as its content.
		xy.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		xy.setOrientation(LinearLayout.HORIZONTAL);		
		params.addView(xy);
		
		this.addTextViewFull(R.string.clockPositionLeft, null, 5, 0, 5, false, false, xy);
		left = new EditText(this);
		// Weight 1 on a wrap-content field lets it grow into the row width left over after the
		// unweighted labels are measured.
		left.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		((LayoutParams)left.getLayoutParams()).setMargins(0, 5, 5, 0);
		((LayoutParams)left.getLayoutParams()).weight = 1;
		xy.addView(left);

		this.addTextViewFull(R.string.clockPositionTop, null, 5, 0, 5, false, false, xy);
		top = new EditText(this);
		top.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		((LayoutParams)top.getLayoutParams()).setMargins(0, 5, 5, 0);
		((LayoutParams)top.getLayoutParams()).weight = 1;		
		xy.addView(top);
		
		LinearLayout wh = new LinearLayout(this);
		wh.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		wh.setOrientation(LinearLayout.HORIZONTAL);		
		params.addView(wh);

		this.addTextViewFull(R.string.clockPositionWidth, null, 5, 0, 5, false, false, wh);
		width = new EditText(this);
		width.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		((LayoutParams)width.getLayoutParams()).setMargins(0, 5, 5, 0);
		((LayoutParams)width.getLayoutParams()).weight = 1;		
		wh.addView(width);
		
		this.addTextViewFull(R.string.clockPositionHeight, null, 5, 0, 5, false, false, wh);
		height = new EditText(this);
		height.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		((LayoutParams)height.getLayoutParams()).setMargins(0, 5, 5, 0);
		((LayoutParams)height.getLayoutParams()).weight = 1;		
		wh.addView(height);		
	
		// Concatenating with an empty string gives each int's decimal text, for example 120
		// becomes "120".
		this.left.setText(layout.offsetX + "");
		this.top.setText(layout.offsetY + "");
		this.width.setText(layout.width + "");
		this.height.setText(layout.height + "");
		
		// The signed flag lets the keyboard offer a minus sign, so an offset such as -20 can be
		// typed and later parsed.
		this.left.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED); 
		this.top.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		this.width.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		this.height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
	}

	/**
	 * Builds one preset row: a 48 by 48 pixel icon, a label that takes the remaining width through
	 * weight 1, and an Apply button that runs the given handler.
	 */
	private void addPositionRow(int icon, int text, LinearLayout parent, View.OnClickListener handler) {
		LinearLayout row = new LinearLayout(this);
		row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		parent.addView(row);

		ImageView image = new ImageView(this);
		image.setLayoutParams(new LinearLayout.LayoutParams(48, 48));
		image.setImageResource(icon);
		((LayoutParams)image.getLayoutParams()).setMargins(5, 5, 5, 5);
		row.addView(image);

		TextView label = new TextView(this);
		label.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		((LayoutParams)label.getLayoutParams()).weight = 1;
		label.setText(text);
		row.addView(label);

		Button button = new Button(this);
		button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		button.setText(R.string.positionApply);
		row.addView(button);

		button.setOnClickListener(handler);
	}

	@Override
	protected boolean canSave() {
		PanelLayout layout = new PanelLayout();
		
		// All four fields are parsed before anything is stored, so one bad field leaves the saved
		// position untouched. An empty field, or a number beyond int range such as 3000000000,
		// throws NumberFormatException.
		try {
			layout.offsetX = Integer.parseInt(this.left.getText().toString());
			layout.offsetY = Integer.parseInt(this.top.getText().toString());
			layout.width = Integer.parseInt(this.width.getText().toString());
			layout.height = Integer.parseInt(this.height.getText().toString());
		} catch(NumberFormatException e) {
			Toast.makeText(this, R.string.incorrect_value, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Writes the string form back to the setting that applyLayoutPadding decodes; returning
		// true reports that the save went through.
		Application.instance.settings.setClockPosition(layout.toString());
		return true;
	}
}
