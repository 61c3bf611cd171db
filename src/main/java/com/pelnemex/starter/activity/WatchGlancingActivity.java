/*
 * Builds a column of check boxes for the watch-glancing on/off switches and fills them from the
 * AlarmSettings in Application.globalState.timers.watchGestureData. canSave writes the ticks back
 * into that object and stores a copy. The layout method must run before canSave, because canSave
 * reads the check box fields that the layout method creates. Each custom-position box has an
 * indented filter-off box under it. That filter-off box is shown or hidden at load time here, and
 * the two custom-position boxes then get the WatchGlancing toggle listeners, which are given this
 * activity.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.gesture.AlarmSettings;

/**
 * Settings form for the watch-glancing gesture switches; reads and writes the AlarmSettings held
 * in Application.globalState.timers.watchGestureData.
 */
public class WatchGlancingActivity extends SettingsFormActivity {
	private CheckBox enableCheck;
	private CheckBox countHandDownCheck;
	private CheckBox countHandOnTableCheck;
	private CheckBox offAfterHandDownCheck;
	private CheckBox offAfterHandOnTableCheck;
	private CheckBox onAfterLongUpCheck;
	private CheckBox customOnPositionCheck;
	private CheckBox customOffPositionCheck;
	/**
	 * These two filter-off boxes are package-private, unlike the boxes above, so other classes in
	 * this package can reach them.
	 */
	CheckBox customOnFilterOffCheck;
	CheckBox customOffFilterOffCheck;

	@Override
	protected void applyLayoutPadding(boolean needLongestPadding, Rect rect, LinearLayout layout) {
		enableCheck = new CheckBox(this);
		android.widget.LinearLayout.LayoutParams edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		enableCheck.setLayoutParams(edit0lp);
		enableCheck.setText(R.string.glance_isOn);
		layout.addView(enableCheck);
		
		countHandDownCheck = new CheckBox(this);
		// FILL_PARENT lets the long option labels wrap across the full width. Only the first box
		// keeps WRAP_CONTENT and no top margin.
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		countHandDownCheck.setLayoutParams(edit0lp);
		countHandDownCheck.setText(R.string.glance_countHandDown);
		layout.addView(countHandDownCheck);
		
		countHandOnTableCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		countHandOnTableCheck.setLayoutParams(edit0lp);
		countHandOnTableCheck.setText(R.string.glance_countHandOnTable);
		layout.addView(countHandOnTableCheck);
		
		onAfterLongUpCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		onAfterLongUpCheck.setLayoutParams(edit0lp);
		onAfterLongUpCheck.setText(R.string.glance_onAfterLongUp);
		layout.addView(onAfterLongUpCheck);
		
		offAfterHandDownCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		offAfterHandDownCheck.setLayoutParams(edit0lp);
		offAfterHandDownCheck.setText(R.string.glance_offAfterHandDown);
		layout.addView(offAfterHandDownCheck);
		
		offAfterHandOnTableCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		offAfterHandOnTableCheck.setLayoutParams(edit0lp);
		offAfterHandOnTableCheck.setText(R.string.glance_offAfterHandOnTable);
		layout.addView(offAfterHandOnTableCheck);
				
		customOffPositionCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		customOffPositionCheck.setLayoutParams(edit0lp);
		customOffPositionCheck.setText(R.string.glance_customOffPosition);
		layout.addView(customOffPositionCheck);
		
		customOffFilterOffCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin of 15 indents this box under the custom-off box it belongs to, on top of
		// the usual top margin of 10.
		edit0lp.setMargins(15, 10, 0, 0);
		customOffFilterOffCheck.setLayoutParams(edit0lp);
		customOffFilterOffCheck.setText(R.string.glance_customOffFilterOff);
		layout.addView(customOffFilterOffCheck);
		
		customOnPositionCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		customOnPositionCheck.setLayoutParams(edit0lp);
		customOnPositionCheck.setText(R.string.glance_customOnPosition);
		layout.addView(customOnPositionCheck);
		
		customOnFilterOffCheck = new CheckBox(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.setMargins(15, 10, 0, 0);
		customOnFilterOffCheck.setLayoutParams(edit0lp);
		customOnFilterOffCheck.setText(R.string.glance_customOnFilterOff);
		layout.addView(customOnFilterOffCheck);
								
		Button button = new Button(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(edit0lp);
		button.setText(R.string.glance_showSettings);
		// edit0lp is the same object the button already holds, so setting margins after
		// setLayoutParams still changes the button's own params.
		edit0lp.topMargin = 10;
		layout.addView(button);
		edit0lp.bottomMargin = 0;
		
		// Ticks are filled only after all boxes exist, and the filter-off ticks are set before
		// their visibility is decided.
		AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
	
		enableCheck.setChecked(settings.enabled);
		countHandDownCheck.setChecked(settings.countHandDown);
		countHandOnTableCheck.setChecked(settings.countHandOnTable);
		onAfterLongUpCheck.setChecked(settings.onAfterLongUp);
		offAfterHandDownCheck.setChecked(settings.offAfterHandDown);
		offAfterHandOnTableCheck.setChecked(settings.offAfterHandOnTable);
								
		customOnPositionCheck.setChecked(settings.customOnPosition);
		customOffPositionCheck.setChecked(settings.customOffPosition);
		customOnFilterOffCheck.setChecked(settings.customOnFilterOff);
		customOffFilterOffCheck.setChecked(settings.customOffFilterOff);
		
		// GONE hides a filter-off box and takes its space away whenever its custom position is
		// off. Its tick is still loaded here and saved by canSave while it is hidden.
		if (settings.customOnPosition == false) {
			customOnFilterOffCheck.setVisibility(View.GONE);
		} else {
			customOnFilterOffCheck.setVisibility(View.VISIBLE);
		}
		if (settings.customOffPosition == false) {
			customOffFilterOffCheck.setVisibility(View.GONE);
		} else {
			customOffFilterOffCheck.setVisibility(View.VISIBLE);
		}
					
		// The listeners are attached only after the setChecked calls above, so loading the stored
		// ticks does not fire them.
		customOnPositionCheck.setOnCheckedChangeListener(new WatchGlancingFirstToggleListener(this));
		customOffPositionCheck.setOnCheckedChangeListener(new WatchGlancingSecondToggleListener(this));
		button.setOnClickListener(new WatchGlancingOpenDataListener(this));
	}

	@Override
	protected boolean canSave() {
		AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
		if (settings == null) {
			settings = new AlarmSettings(null);
		}
		
		settings.enabled = enableCheck.isChecked();
		
		settings.customOnPosition = customOnPositionCheck.isChecked();
		settings.customOffPosition = customOffPositionCheck.isChecked();
		settings.customOnFilterOff = customOnFilterOffCheck.isChecked();
		settings.customOffFilterOff = customOffFilterOffCheck.isChecked();
		
		settings.countHandDown = countHandDownCheck.isChecked();
		settings.countHandOnTable = countHandOnTableCheck.isChecked();
		settings.onAfterLongUp = onAfterLongUpCheck.isChecked();
		settings.offAfterHandDown = offAfterHandDownCheck.isChecked();
		settings.offAfterHandOnTable = offAfterHandOnTableCheck.isChecked();
		
		// A copy is stored. If copy throws CloneNotSupportedException, the error is logged and
		// false is returned.
		boolean c = false;
		try {
			Application.globalState.timers.watchGestureData.setValue(settings.copy());
			c = true;
		} catch (CloneNotSupportedException x) {
			Log.e("TimeStarterLog", "Unexpected problem", x);
		}
		return c;
	}

	/**
	 * Opens this form from any Context with no extras, since the form reads its state from the
	 * global settings.
	 */
	public static void start(Context context) {
	    Intent intent = new Intent(context, WatchGlancingActivity.class);
	    context.startActivity(intent);
	}
}
