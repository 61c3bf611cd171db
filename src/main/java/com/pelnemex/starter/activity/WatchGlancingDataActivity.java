/*
 * Builds the numeric tuning form for the watch-glancing gesture and fills it from the
 * AlarmSettings in Application.globalState.timers.watchGestureData. The form has two read-only
 * angle triples for the custom off and on positions, an error angle in degrees, and edit fields
 * for thresholds, timeouts and error ratios. Each Change button gets a click listener that is
 * given this activity. showCustomPositionDialog opens a one-button screen with a
 * GlancingDataUpdater for the chosen position and registers sensorListener with the sensor rate
 * monitor. canSave parses every field into a fresh AlarmSettings, carries the on/off flags over
 * from the stored settings and stores a copy.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.SensorProcessor;
import com.pelnemex.starter.gesture.AlarmSettings;

import java.text.DecimalFormat;

public class WatchGlancingDataActivity extends SettingsFormActivity {
	private EditText lightSleepMinRotationEdit;
	private EditText rotationSpeedEdit;
	private EditText movementAccelerationEdit;
	private EditText maxMovingTimeEdit;
	private EditText watchPositionStillnessEdit;
	private EditText watchPositionStillnessMaxEdit;
	private EditText armGestureTimeoutEdit;
	
	private EditText xErrorRatioEdit;
	private EditText yErrorRatioEdit;
	private EditText lesserErrorRatioEdit;
	private EditText biggerErrorRatioEdit;
	private EditText errorAngleEdit;
	
	/**
	 * Package-private, so other classes in this package can reach these texts. canSave parses the
	 * text itself as the saved angle, so whatever these views show is what gets stored.
	 */
	TextView customOffAngleXText;
	TextView customOffAngleYText;
	TextView customOffAngleZText;

	TextView customOnAngleXText;
	TextView customOnAngleYText;
	TextView customOnAngleZText;
	
	float cachedX;
	float cachedY;
	float cachedZ;

	/**
	 * Created together with the activity, so every showCustomPositionDialog call registers this
	 * same instance.
	 */
	SensorProcessor sensorListener = new GlancingSensorListener(this);
	
	@Override
	protected void applyLayoutPadding(boolean needLongestPadding, Rect rect, LinearLayout layout) {
		TextView textView01 = new TextView(this);
		LinearLayout.LayoutParams edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView01.setLayoutParams(edit0lp);
		
		final Resources resources = getResources();
		// Shows the measured milliseconds per sensor event with the screen on and with it off.
		textView01.setText(resources.getString(R.string.glance_sensorDelay) + ": " + Application.instance.sensorRateMonitor.getActiveRate() + "/" + Application.instance.sensorRateMonitor.getIdleRate());
												
		layout.addView(textView01);
		
		TextView textView02 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView02.setLayoutParams(edit0lp);
		textView02.setText(R.string.glance_customOffPosition);
		edit0lp.topMargin = 10;
		layout.addView(textView02);
		
		// Each group's views go into a layout from createGroupLayout, and that layout is added to
		// the main layout once it is filled.
		LinearLayout layout2 = createGroupLayout(this);
		{
			TextView angleText = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			angleText.setLayoutParams(edit0lp);
			angleText.setText(R.string.glance_angle);
			layout2.addView(angleText);
			
			LinearLayout valuesLayout = new LinearLayout(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			valuesLayout.setLayoutParams(edit0lp);
			valuesLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			customOffAngleXText = new TextView(this);
			// Three weighted texts side by side hold X, Y and Z of the custom off angle.
			addWeightedView(customOffAngleXText, valuesLayout);
			customOffAngleYText = new TextView(this);
			addWeightedView(customOffAngleYText, valuesLayout);
			customOffAngleZText = new TextView(this);
			addWeightedView(customOffAngleZText, valuesLayout);
										
			layout2.addView(valuesLayout);
			
			Button startButton = new Button(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			startButton.setLayoutParams(edit0lp);
			startButton.setText(R.string.change);
			layout2.addView(startButton);
			// The off group's button gets GlancingStartClickListener, which is given this
			// activity.
			startButton.setOnClickListener(new GlancingStartClickListener(this));
		}
		layout.addView(layout2);
		
		TextView textView03 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView03.setLayoutParams(edit0lp);
		textView03.setText(R.string.glance_customOnPosition);
		edit0lp.topMargin = 10;
		layout.addView(textView03);
		
		LinearLayout layout3 = createGroupLayout(this);
		{
			TextView angleText2 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			angleText2.setLayoutParams(edit0lp);
			angleText2.setText(R.string.glance_angle);
			layout3.addView(angleText2);
			
			LinearLayout valuesLayout2 = new LinearLayout(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			valuesLayout2.setLayoutParams(edit0lp);
			valuesLayout2.setOrientation(LinearLayout.HORIZONTAL);
			
			customOnAngleXText = new TextView(this);
			addWeightedView(customOnAngleXText, valuesLayout2);
			customOnAngleYText = new TextView(this);
			addWeightedView(customOnAngleYText, valuesLayout2);
			customOnAngleZText = new TextView(this);
			addWeightedView(customOnAngleZText, valuesLayout2);
										
			layout3.addView(valuesLayout2);
			
			Button stopButton = new Button(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			stopButton.setLayoutParams(edit0lp);
			stopButton.setText(R.string.change);
			layout3.addView(stopButton);
			// The on group's button gets GlancingStopClickListener, also given this activity.
			stopButton.setOnClickListener(new GlancingStopClickListener(this));
		}
		layout.addView(layout3);
		
		TextView errorAngleText = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		errorAngleText.setLayoutParams(edit0lp);
		errorAngleText.setText(R.string.glance_customPositionErrorAngle);
		layout.addView(errorAngleText);
		
		// Holds whole degrees. canSave converts the value to radians.
		errorAngleEdit = new EditText(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		errorAngleEdit.setLayoutParams(edit0lp);
		layout.addView(errorAngleEdit);
		
		TextView textView20 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		textView20.setLayoutParams(edit0lp);
		textView20.setText(R.string.sleep);
		layout.addView(textView20);
		
		LinearLayout layout20 = createGroupLayout(this);
		{
			TextView textView05 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView05.setLayoutParams(edit0lp);
			textView05.setText(R.string.lightSleepMinRotation);
			layout20.addView(textView05);
			
			lightSleepMinRotationEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lightSleepMinRotationEdit.setLayoutParams(edit0lp);
			layout20.addView(lightSleepMinRotationEdit);
		}
		layout.addView(layout20);

		TextView textView010 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A top margin of 20, instead of the usual 10, sets the header of the remaining settings
		// further apart.
		edit0lp.topMargin = 20;
		textView010.setLayoutParams(edit0lp);
		textView010.setText(R.string.glance_otherSettings);
		layout.addView(textView010);
		
		TextView textView011 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		textView011.setLayoutParams(edit0lp);
		textView011.setText(R.string.glance_threshold);
		layout.addView(textView011);
		
		LinearLayout layout4 = createGroupLayout(this);
									
		{
			TextView textView11 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView11.setLayoutParams(edit0lp);
			textView11.setText(R.string.glance_rotationSpeed);
			layout4.addView(textView11);
			
			rotationSpeedEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			rotationSpeedEdit.setLayoutParams(edit0lp);
			layout4.addView(rotationSpeedEdit);
			
			TextView textView12 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView12.setLayoutParams(edit0lp);
			textView12.setText(R.string.glance_movementAcceleration);
			layout4.addView(textView12);
			
			movementAccelerationEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			movementAccelerationEdit.setLayoutParams(edit0lp);
			layout4.addView(movementAccelerationEdit);
		}
		layout.addView(layout4);

		TextView textView16 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		textView16.setLayoutParams(edit0lp);
		textView16.setText(R.string.glance_timeouts);
		layout.addView(textView16);

		LinearLayout layout10 = createGroupLayout(this);
		{
			TextView textView17 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView17.setLayoutParams(edit0lp);
			textView17.setText(R.string.glance_maxMovingTime);
			layout10.addView(textView17);
			
			maxMovingTimeEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			maxMovingTimeEdit.setLayoutParams(edit0lp);
			layout10.addView(maxMovingTimeEdit);
									
			TextView textView18 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView18.setLayoutParams(edit0lp);
			textView18.setText(R.string.glance_watchPositionStillness);
			layout10.addView(textView18);
			
			watchPositionStillnessEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			watchPositionStillnessEdit.setLayoutParams(edit0lp);
			layout10.addView(watchPositionStillnessEdit);
			
			TextView textView18_1 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView18_1.setLayoutParams(edit0lp);
			textView18_1.setText(R.string.glance_watchPositionStillnessMax);
			layout10.addView(textView18_1);
			
			watchPositionStillnessMaxEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			watchPositionStillnessMaxEdit.setLayoutParams(edit0lp);
			layout10.addView(watchPositionStillnessMaxEdit);
									
			TextView textView19 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView19.setLayoutParams(edit0lp);
			textView19.setText(R.string.glance_armGestureTimeout);
			layout10.addView(textView19);
			
			armGestureTimeoutEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			armGestureTimeoutEdit.setLayoutParams(edit0lp);
			layout10.addView(armGestureTimeoutEdit);
		}
		layout.addView(layout10);
		
		TextView textView14 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		textView14.setLayoutParams(edit0lp);
		textView14.setText(R.string.glance_screenUp);
		layout.addView(textView14);
		
		LinearLayout layout14 = createGroupLayout(this);
		{
			TextView textView15 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView15.setLayoutParams(edit0lp);
			textView15.setText(R.string.glance_xErrorRatio);
			layout14.addView(textView15);
			
			xErrorRatioEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			xErrorRatioEdit.setLayoutParams(edit0lp);
			layout14.addView(xErrorRatioEdit);
			
			TextView textView16_1 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView16_1.setLayoutParams(edit0lp);
			textView16_1.setText(R.string.glance_yErrorRatio);
			layout14.addView(textView16_1);
			
			yErrorRatioEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			yErrorRatioEdit.setLayoutParams(edit0lp);
			layout14.addView(yErrorRatioEdit);
		}
		layout.addView(layout14);
		
		TextView textView12 = new TextView(this);
		edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		edit0lp.topMargin = 10;
		textView12.setLayoutParams(edit0lp);
		textView12.setText(R.string.glance_screenVertical);
		layout.addView(textView12);
		
		LinearLayout layout12 = createGroupLayout(this);
		{
			TextView textView13 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView13.setLayoutParams(edit0lp);
			textView13.setText(R.string.glance_lesserErrorRatio);
			layout12.addView(textView13);
			
			lesserErrorRatioEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lesserErrorRatioEdit.setLayoutParams(edit0lp);
			layout12.addView(lesserErrorRatioEdit);
			
			TextView textView14_1 = new TextView(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView14_1.setLayoutParams(edit0lp);
			textView14_1.setText(R.string.glance_biggerErrorRatio);
			layout12.addView(textView14_1);
			
			biggerErrorRatioEdit = new EditText(this);
			edit0lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			biggerErrorRatioEdit.setLayoutParams(edit0lp);
			layout12.addView(biggerErrorRatioEdit);
		}
		// This group is added last, so clearing its bottom margin on the next line leaves no gap
		// below the form.
		layout.addView(layout12);
		((LinearLayout.LayoutParams) layout12.getLayoutParams()).bottomMargin = 0;
		
		// No default is used here, so every field read below needs watchGestureData to hold
		// settings already.
		AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
		
		// The "" + value form writes the number in Java's default form, for example an int as
		// plain digits and a float 1.5 as "1.5", and canSave parses that text back.
		rotationSpeedEdit.setText("" + settings.rotationSpeed);
		movementAccelerationEdit.setText("" + settings.movementAcceleration);
		maxMovingTimeEdit.setText("" + settings.maxMovingTime);
		watchPositionStillnessEdit.setText("" + settings.watchPositionStillness);
		watchPositionStillnessMaxEdit.setText("" + settings.watchPositionStillnessMax);
		armGestureTimeoutEdit.setText("" + settings.armGestureTimeout);
		
		xErrorRatioEdit.setText("" + settings.xErrorRatio);
		yErrorRatioEdit.setText("" + settings.yErrorRatio);
		lesserErrorRatioEdit.setText("" + settings.lesserErrorRatio);
		biggerErrorRatioEdit.setText("" + settings.biggerErrorRatio);
		
		// The angles are shown with two decimals, for example 1.2345 as "1.23". canSave parses
		// this text back, so a saved angle keeps only that precision. The pattern may use a comma
		// in some locales, which is why normalizeDecimal is applied before parsing.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		customOffAngleXText.setText(decimalFormat.format(settings.customOffAngleX));
		customOffAngleYText.setText(decimalFormat.format(settings.customOffAngleY));
		customOffAngleZText.setText(decimalFormat.format(settings.customOffAngleZ));
		
		customOnAngleXText.setText(decimalFormat.format(settings.customOnAngleX));
		customOnAngleYText.setText(decimalFormat.format(settings.customOnAngleY));
		customOnAngleZText.setText(decimalFormat.format(settings.customOnAngleZ));
		
		// the error angle is stored in radians and edited in degrees
		errorAngleEdit.setText("" + (int)(settings.customPositionErrorAngle * 180f/Math.PI));
				
		// The two-decimal format rounds here as well. For example, 0.457 shows as "0.46", and that
		// rounded value is what canSave stores if the field is left as is.
		lightSleepMinRotationEdit.setText(decimalFormat.format(settings.lightSleepMinRotation));
		// The fields given TYPE_NUMBER_FLAG_DECIMAL are all parsed as float in canSave. The
		// plain-number fields are parsed as int, except errorAngleEdit, which is parsed as float.
		lightSleepMinRotationEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		errorAngleEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		rotationSpeedEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		movementAccelerationEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		maxMovingTimeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		watchPositionStillnessEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		watchPositionStillnessMaxEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		armGestureTimeoutEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		xErrorRatioEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		yErrorRatioEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		lesserErrorRatioEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		biggerErrorRatioEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/**
	 * isOff selects the heading: the off-position text when true and the on-position text
	 * otherwise. The same flag is passed to GlancingDataUpdater.
	 */
	void showCustomPositionDialog(boolean isOff) {
		final Resources resources = getResources();
		String topText = resources.getString(R.string.glance_customOnPosition);
		if (isOff) {
			topText = resources.getString(R.string.glance_customOffPosition);
		}
		OneButtonActivity.start(topText, 
				resources.getString(R.string.glance_customPositionButtonText), 
				this,
				new GlancingDataUpdater(this, isOff));
		
		// sensorListener is registered with the rate monitor each time this runs, after the
		// one-button screen has been requested.
		Application.instance.sensorRateMonitor.registerListener(sensorListener);
	}
	
	/**
	 * A weight of 1 on each of the three angle texts shares the row's spare width equally among
	 * them.
	 */
	private void addWeightedView(TextView textView, LinearLayout layout) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(lp);
		lp.weight = 1f;
		layout.addView(textView);
	}
	
	@Override
	protected boolean canSave() {
		// Starts as the angle label, which covers all six angle texts parsed first.
		int representativeResource = R.string.glance_angle;
		AlarmSettings settings = new AlarmSettings(null);
		try {
			settings.customOffAngleX = Float.parseFloat(normalizeDecimal(this.customOffAngleXText.getText().toString()));
			settings.customOffAngleY = Float.parseFloat(normalizeDecimal(this.customOffAngleYText.getText().toString()));
			settings.customOffAngleZ = Float.parseFloat(normalizeDecimal(this.customOffAngleZText.getText().toString()));
			settings.customOnAngleX = Float.parseFloat(normalizeDecimal(this.customOnAngleXText.getText().toString()));
			settings.customOnAngleY = Float.parseFloat(normalizeDecimal(this.customOnAngleYText.getText().toString()));
			settings.customOnAngleZ = Float.parseFloat(normalizeDecimal(this.customOnAngleZText.getText().toString()));
			representativeResource = R.string.glance_customPositionErrorAngle;
			// Converts degrees to radians. For example, "30" gives 30 * π / 180 ≈ 0.5236.
			settings.customPositionErrorAngle = (float) (Float.parseFloat(normalizeDecimal(this.errorAngleEdit.getText().toString())) * Math.PI / 180f);
				
			representativeResource = R.string.glance_rotationSpeed;
			// Integer fields are parsed without normalizeDecimal, so an empty field or one holding
			// a decimal point fails here.
			settings.rotationSpeed = Integer.parseInt(this.rotationSpeedEdit.getText().toString());
			
			representativeResource = R.string.glance_movementAcceleration;
			settings.movementAcceleration = Float.parseFloat(normalizeDecimal(this.movementAccelerationEdit.getText().toString()));
			
			representativeResource = R.string.glance_maxMovingTime;
			settings.maxMovingTime = Integer.parseInt(this.maxMovingTimeEdit.getText().toString());
			
			representativeResource = R.string.glance_watchPositionStillness;
			settings.watchPositionStillness = Integer.parseInt(this.watchPositionStillnessEdit.getText().toString());
				
			representativeResource = R.string.glance_watchPositionStillnessMax;
			settings.watchPositionStillnessMax = Integer.parseInt(this.watchPositionStillnessMaxEdit.getText().toString());
			
			representativeResource = R.string.glance_armGestureTimeout;
			settings.armGestureTimeout = Integer.parseInt(this.armGestureTimeoutEdit.getText().toString());
				
			representativeResource = R.string.glance_xErrorRatio;
			settings.xErrorRatio = Float.parseFloat(normalizeDecimal(this.xErrorRatioEdit.getText().toString()));
			
			representativeResource = R.string.glance_yErrorRatio;
			settings.yErrorRatio = Float.parseFloat(normalizeDecimal(this.yErrorRatioEdit.getText().toString()));
			
			representativeResource = R.string.glance_lesserErrorRatio;
			settings.lesserErrorRatio = Float.parseFloat(normalizeDecimal(this.lesserErrorRatioEdit.getText().toString()));
			
			representativeResource = R.string.glance_biggerErrorRatio;
			settings.biggerErrorRatio = Float.parseFloat(normalizeDecimal(this.biggerErrorRatioEdit.getText().toString()));
			
			representativeResource = R.string.lightSleepMinRotation;
			settings.lightSleepMinRotation = Float.parseFloat(normalizeDecimal(this.lightSleepMinRotationEdit.getText().toString()));
				
		} catch (Exception x) {
			Log.e("TimeStarterLog", x.toString());
			Toast.makeText(this, getResources().getString(R.string.incorrect_value) + " - " + getResources().getString(representativeResource), Toast.LENGTH_SHORT).show();
			return false;
		}
		// Only the on/off flags are carried over from the stored settings. If none are stored, the
		// flags keep the values set by new AlarmSettings(null).
		AlarmSettings alarmSettings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
		if (alarmSettings != null) {
			settings.countHandDown = alarmSettings.countHandDown;
			settings.countHandOnTable = alarmSettings.countHandOnTable;
			settings.enabled = alarmSettings.enabled;
			settings.offAfterHandDown = alarmSettings.offAfterHandDown;
			settings.offAfterHandOnTable = alarmSettings.offAfterHandOnTable;
			settings.onAfterLongUp = alarmSettings.onAfterLongUp;
			
			// The filter flags customOnFilterOff and customOffFilterOff are copied as well.
			settings.customOnFilterOff = alarmSettings.customOnFilterOff;
			settings.customOffFilterOff = alarmSettings.customOffFilterOff;
			settings.customOffPosition = alarmSettings.customOffPosition;
			settings.customOnPosition = alarmSettings.customOnPosition;
		}
		
		// Stores a copy of the new object. A CloneNotSupportedException is logged and reported as
		// false.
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
	 * Opens this form from any Context with no extras, since it reads its values from the global
	 * settings.
	 */
	public static void start(Context context) {
	    Intent intent = new Intent(context, WatchGlancingDataActivity.class);
	    context.startActivity(intent);
	}
}
