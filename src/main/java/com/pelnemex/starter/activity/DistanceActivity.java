/*
 * Builds a settings screen, entirely in code, for step counting, GPS distance tracking, GPS track
 * export fields and personal data, and saves it back. applyLayoutPadding fills every widget from
 * Application.globalState.timers and Application.instance.settings and keeps references in
 * instance fields. canSave later reads those same fields, so it depends on the form having been
 * built first. canSave parses the numeric inputs before writing anything and returns false on the
 * first bad one. The reset buttons get listener objects that hold this activity, and resetCounter
 * zeroes one counter and confirms it with a toast.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;

/**
 * Subclass of SettingsFormActivity that supplies the form contents through applyLayoutPadding and
 * the save step through canSave; every widget below is created at runtime rather than inflated
 * from XML.
 */
public class DistanceActivity extends SettingsFormActivity {
	/**
	 * Starts the screen with a plain explicit intent that carries no extras, so all initial values
	 * come from the shared settings and state objects.
	 */
	public static void launch(Context context) {
		context.startActivity(new Intent(context, DistanceActivity.class));
	}

	/**
	 * Ignores landscape and padding and builds the whole form into root from top to bottom: step
	 * options, GPS options, export fields, personal data, and then the action buttons. The order
	 * of addView calls is the on-screen order.
	 */
	@Override
	protected void applyLayoutPadding(boolean landscape, Rect padding, LinearLayout root) {
		// Created before the step checkbox because the checkbox listener needs a reference to this
		// group, which is filled and added to root only further down.
		RadioGroup stepGroup = new RadioGroup(this);
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// TYPE_STEP_COUNTER exists only from API 19, so older devices get null without a lookup;
		// getDefaultSensor also returns null when the device has no such sensor, and the rest of
		// the form treats both cases the same way.
		Sensor stepCounterSensor = Build.VERSION.SDK_INT < 19 ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		countStepsCheck = new CheckBox(this);
		countStepsCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		countStepsCheck.setText(R.string.countSteps);
		root.addView(countStepsCheck);
		// The listener is attached only when the hardware counter exists. Without it, toggling the
		// checkbox has no listener, and the radio group hidden below stays hidden.
		if(stepCounterSensor != null)
			countStepsCheck.setOnCheckedChangeListener(new DistanceCheckedChangeListener(DistanceActivity.this, stepGroup));
		// Runs after the listener is attached, so when a sensor exists, this initial
		// setChecked(true) also reaches the listener. The box starts checked if either the
		// software step state or the hardware counter state is on.
		if(OnOff.isOn(Application.globalState.timers.stepsState) || OnOff.isOn(Application.globalState.timers.stepCounterState))
			countStepsCheck.setChecked(true);
		stepGroup.setOrientation(LinearLayout.VERTICAL);
		stepGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setBorder(stepGroup);
		for(int i = 0; i < stepButtons.length; ++i) {
			stepButtons[i] = new RadioButton(this);
			// Ids 1 and 2 make the two buttons distinct inside this RadioGroup, which tracks its
			// checked button by id. The gender group reuses 1 and 2, which is fine because each
			// group only compares ids among its own children.
			stepButtons[i].setId(i + 1);
			stepButtons[i].setText(stepStringIds[i]);
			// Matches by string resource rather than by index, so the mapping survives reordering
			// stepStringIds. If both states are on, both buttons are added checked, and RadioGroup
			// keeps only the later one, the step counter button, checked.
			if(stepStringIds[i] == R.string.stepsEnabled)
				stepButtons[i].setChecked(OnOff.isOn(Application.globalState.timers.stepsState));
			else if(stepStringIds[i] == R.string.stepCounterEnabled)
				stepButtons[i].setChecked(OnOff.isOn(Application.globalState.timers.stepCounterState));
			stepGroup.addView(stepButtons[i]);
		}
		root.addView(stepGroup);
		// Hidden when no hardware counter exists, since there is no choice to make, or when step
		// counting is off. Example: a device on API 18 always hides it, whatever the saved states
		// are.
		if(stepCounterSensor == null || !countStepsCheck.isChecked())
			stepGroup.setVisibility(View.GONE);
		distanceEnabledCheck = new CheckBox(this);
		distanceEnabledCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		distanceEnabledCheck.setText(R.string.distanceEnabled);
		distanceEnabledCheck.setChecked(OnOff.isOn(Application.globalState.timers.distanceGpsState));
		root.addView(distanceEnabledCheck);
		showDistanceCheck = new CheckBox(this);
		showDistanceCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		showDistanceCheck.setText(R.string.showDistanceInstedOfSteps);
		showDistanceCheck.setChecked(OnOff.isOn(Application.globalState.timers.distanceInsteadOfStepsState));
		root.addView(showDistanceCheck);
		wakeLockCheck = new CheckBox(this);
		wakeLockCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wakeLockCheck.setText(R.string.wakeLockForGps);
		wakeLockCheck.setChecked(Application.instance.settings.isWakeLockForGps());
		root.addView(wakeLockCheck);
		// Both notify checkboxes are always created so canSave can read them. They are added to
		// the screen only when a vibrator is present.
		notifyFirstFixCheck = new CheckBox(this);
		notifyUnavailableCheck = new CheckBox(this);
		Vibrator vibrator = (Vibrator) (Application.instance.getSystemService(Context.VIBRATOR_SERVICE));
		// hasVibrator exists only from API 11, so older devices with a vibrator service are
		// assumed to vibrate. When the check fails, the two boxes stay unchecked and off screen,
		// and canSave then stores false for both notification settings.
		if(vibrator != null && (Build.VERSION.SDK_INT < 11 || vibrator.hasVibrator())) {
			notifyFirstFixCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			notifyFirstFixCheck.setText(R.string.notifyFirstGpsFix);
			notifyFirstFixCheck.setChecked(Application.instance.settings.isNotifyOnGPSFix());
			root.addView(notifyFirstFixCheck);
			notifyUnavailableCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			notifyUnavailableCheck.setText(R.string.notifyGpsUnavailability);
			notifyUnavailableCheck.setChecked(Application.instance.settings.isNotifyUntilGPSFix());
			root.addView(notifyUnavailableCheck);
		}
		// Header and bordered box for the GPS track export fields; the six checkboxes and the
		// density row below go into gpsIncludeGroup, not root.
		TextView gpsIncludeLabel = new TextView(this);
		gpsIncludeLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gpsIncludeLabel.setText(R.string.gpsTrackExportIncludes);
		((LinearLayout.LayoutParams) gpsIncludeLabel.getLayoutParams()).setMargins(10, 10, 10, 0);
		root.addView(gpsIncludeLabel);
		LinearLayout gpsIncludeGroup = new LinearLayout(this);
		gpsIncludeGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gpsIncludeGroup.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams) gpsIncludeGroup.getLayoutParams()).setMargins(10, 0, 10, 0);
		setBorder(gpsIncludeGroup);
		root.addView(gpsIncludeGroup);
		includeDistanceCheck = new CheckBox(this);
		includeDistanceCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeDistanceCheck.setText(R.string.gpsTrackExportIncludesDistance);
		includeDistanceCheck.setChecked(Application.instance.settings.isExportDistance());
		((LinearLayout.LayoutParams)(includeDistanceCheck.getLayoutParams())).setMargins(10, 5, 10, 0);
		gpsIncludeGroup.addView(includeDistanceCheck);
		includeStepsCheck = new CheckBox(this);
		includeStepsCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeStepsCheck.setText(R.string.gpsTrackExportIncludesSteps);
		includeStepsCheck.setChecked(Application.instance.settings.isExportSteps());
		((LinearLayout.LayoutParams) (includeStepsCheck.getLayoutParams())).setMargins(10, 0, 10, 0);
		gpsIncludeGroup.addView(includeStepsCheck);
		includeSpeedCheck = new CheckBox(this);
		includeSpeedCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeSpeedCheck.setText(R.string.gpsTrackExportIncludesSpeed);
		includeSpeedCheck.setChecked(Application.instance.settings.isExportSpeed());
		((LinearLayout.LayoutParams) (includeSpeedCheck.getLayoutParams())).setMargins(10, 5, 10, 0);
		gpsIncludeGroup.addView(includeSpeedCheck);
		includeHeartRateCheck = new CheckBox(this);
		includeHeartRateCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeHeartRateCheck.setText(R.string.gpsTrackExportIncludesHeartRate);
		includeHeartRateCheck.setChecked(Application.instance.settings.isExportHeartRate());
		((LinearLayout.LayoutParams) (includeHeartRateCheck.getLayoutParams())).setMargins(10, 5, 10, 0);
		gpsIncludeGroup.addView(includeHeartRateCheck);
		includeAccuracyCheck = new CheckBox(this);
		includeAccuracyCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeAccuracyCheck.setText(R.string.gpsTrackExportIncludesAccuracy);
		includeAccuracyCheck.setChecked(Application.instance.settings.isExportAccuracy());
		((LinearLayout.LayoutParams) (includeAccuracyCheck.getLayoutParams())).setMargins(10, 5, 10, 0);
		gpsIncludeGroup.addView(includeAccuracyCheck);
		includeTimeCheck = new CheckBox(this);
		includeTimeCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		includeTimeCheck.setText(R.string.gpsTrackExportIncludesTime);
		includeTimeCheck.setChecked(Application.instance.settings.isExportTime());
		((LinearLayout.LayoutParams) (includeTimeCheck.getLayoutParams())).setMargins(10, 0, 10, 0);
		gpsIncludeGroup.addView(includeTimeCheck);
		// Horizontal row that reads as label, number field, label, so the density value sits
		// inline between its two captions.
		LinearLayout gpsDensityLayout = new LinearLayout(this);
		gpsDensityLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		gpsDensityLayout.setOrientation(LinearLayout.HORIZONTAL);
		((LinearLayout.LayoutParams) (gpsDensityLayout.getLayoutParams())).setMargins(10, 0, 10, 0);
		gpsIncludeGroup.addView(gpsDensityLayout);
		TextView pointDensityLabel = new TextView(this);
		pointDensityLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pointDensityLabel.setText(R.string.gpsTrackExportDensity);
		((LinearLayout.LayoutParams) (pointDensityLabel.getLayoutParams())).rightMargin = 5;
		gpsDensityLayout.addView(pointDensityLabel);
		densityEdit = new EditText(this);
		densityEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// A stored density of zero or less shows 5 instead. The same rule is used below for age
		// (30), weight (70) and step length (70). Because canSave accepts 0 and negatives, a saved
		// 0 reappears as the default the next time the screen opens.
		int pointDensity = Application.instance.settings.getExportDensity();
		densityEdit.setText(pointDensity > 0 ? Integer.toString(pointDensity) : "5");
		gpsDensityLayout.addView(densityEdit);
		TextView pointLabel = new TextView(this);
		pointLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		pointLabel.setText(R.string.gpsTrackExportPoints);
		((LinearLayout.LayoutParams) (pointLabel.getLayoutParams())).leftMargin = 5;
		gpsDensityLayout.addView(pointLabel);
		TextView personalDataLabel = new TextView(this);
		personalDataLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		personalDataLabel.setText(R.string.personalData);
		((LinearLayout.LayoutParams) (personalDataLabel.getLayoutParams())).setMargins(10, 10, 10, 0);
		root.addView(personalDataLabel);
		// Bordered box holding age, weight, step length and gender, each label placed above its
		// field with 5 px side margins.
		LinearLayout personalDataGroup = new LinearLayout(this);
		personalDataGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		personalDataGroup.setOrientation(LinearLayout.VERTICAL);
		((LinearLayout.LayoutParams) (personalDataGroup.getLayoutParams())).setMargins(10, 0, 10, 0);
		setBorder(personalDataGroup);
		TextView ageLabel = new TextView(this);
		ageLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ageLabel.setText(R.string.age);
		((LinearLayout.LayoutParams) (ageLabel.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(ageLabel);
		ageEdit = new EditText(this);
		ageEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int age = Application.instance.settings.getAge();
		ageEdit.setText(age > 0 ? Integer.toString(age) : "30");
		((LinearLayout.LayoutParams) (ageEdit.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(ageEdit);
		TextView weightLabel = new TextView(this);
		weightLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		weightLabel.setText(R.string.weight);
		((LinearLayout.LayoutParams) (weightLabel.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(weightLabel);
		weightEdit = new EditText(this);
		weightEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int weight = Application.instance.settings.getWeight();
		weightEdit.setText(weight > 0 ? Integer.toString(weight) : "70");
		((LinearLayout.LayoutParams) (weightEdit.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(weightEdit);
		TextView stepLengthLabel = new TextView(this);
		stepLengthLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		stepLengthLabel.setText(R.string.stepLength);
		((LinearLayout.LayoutParams) (stepLengthLabel.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(stepLengthLabel);
		stepLengthEdit = new EditText(this);
		stepLengthEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		int stepLength = Application.instance.settings.getStepLength();
		stepLengthEdit.setText(stepLength > 0 ? Integer.toString(stepLength) : "70");
		((LinearLayout.LayoutParams) (stepLengthEdit.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(stepLengthEdit);
		TextView genderLabel = new TextView(this);
		genderLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		genderLabel.setText(R.string.gender);
		((LinearLayout.LayoutParams) (genderLabel.getLayoutParams())).setMargins(5, 0, 5, 0);
		personalDataGroup.addView(genderLabel);
		RadioGroup genderGroup = new RadioGroup(this);
		genderGroup.setOrientation(LinearLayout.VERTICAL);
		genderGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) (genderGroup.getLayoutParams())).setMargins(5, 0, 5, 5);
		setBorder(genderGroup);
		// Exactly one button starts checked: isMale() true checks the male button, false checks
		// the female one, so the group never opens with no selection.
		for(int i = 0; i < genderButtons.length; ++i) {
			genderButtons[i] = new RadioButton(this);
			genderButtons[i].setId(i + 1);
			genderButtons[i].setText(genderStringIds[i]);
			if(genderStringIds[i] == R.string.genderFemale)
				genderButtons[i].setChecked(!Application.instance.settings.isMale());
			else if(genderStringIds[i] == R.string.genderMale)
				genderButtons[i].setChecked(Application.instance.settings.isMale());
			genderGroup.addView(genderButtons[i]);
		}
		personalDataGroup.addView(genderGroup);
		root.addView(personalDataGroup);
		// Each action button gets its own listener class constructed with this activity; the four
		// reset buttons follow the export button in this order.
		Button exportButton = new Button(this);
		exportButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		exportButton.setText(R.string.exportGPSTrack);
		((LinearLayout.LayoutParams) (exportButton.getLayoutParams())).topMargin = 20;
		root.addView(exportButton);
		exportButton.setOnClickListener(new DistanceSettingsClickListener(this));
		Button stepsResetButton = new Button(this);
		stepsResetButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		stepsResetButton.setText(R.string.stepsReset);
		root.addView(stepsResetButton);
		stepsResetButton.setOnClickListener(new DistanceStepsClickListener(this));
		Button stepCounterResetButton = new Button(this);
		stepCounterResetButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		stepCounterResetButton.setText(R.string.stepCounterReset);
		root.addView(stepCounterResetButton);
		stepCounterResetButton.setOnClickListener(new DistanceStepCounterClickListener(this));
		Button distanceResetButton = new Button(this);
		distanceResetButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		distanceResetButton.setText(R.string.distanceReset);
		root.addView(distanceResetButton);
		distanceResetButton.setOnClickListener(new DistanceDistanceClickListener(this));
		Button caloriesResetButton = new Button(this);
		caloriesResetButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		caloriesResetButton.setText(R.string.caloriesReset);
		root.addView(caloriesResetButton);
		caloriesResetButton.setOnClickListener(new DistanceCaloriesClickListener(this));
		((LinearLayout.LayoutParams) (caloriesResetButton.getLayoutParams())).bottomMargin = 0;
		// Numeric input types are applied last, once all four fields exist. They bring up a digit
		// keyboard but do not stop an empty field, which canSave rejects.
		ageEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		weightEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		stepLengthEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		densityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * Package-private so the listener classes in this package can call it. The first switch zeroes
	 * the chosen counter, using int zero for the step counters and float zero for distance and
	 * calories. The second switch picks the toast label. For any other key, nothing is zeroed and
	 * message stays null, so the toast text ends with "null".
	 */
	void resetCounter(StateKey counter) {
		switch(counter) {
			case StepsSinceReset:
				Application.globalState.timers.stepsSinceReset.setValue(0);
				break;
			case StepCounterSinceReset:
				Application.globalState.timers.stepCounterSinceReset.setValue(0);
				break;
			case DistanceSinceReset:
				Application.globalState.timers.distanceSinceReset.setValue(0f);
				break;
			case CaloriesSinceReset:
				Application.globalState.timers.caloriesSinceReset.setValue(0f);
				break;
			default:
				break;
		}
		String message = null;
		Resources resources = getResources();
		switch(counter) {
			case StepsSinceReset:
				message = resources.getString(R.string.stepsSinceReset);
				break;
			case StepCounterSinceReset:
				message = resources.getString(R.string.stepCounterSinceReset);
				break;
			case DistanceSinceReset:
				message = resources.getString(R.string.distanceSinceReset);
				break;
			case CaloriesSinceReset:
				message = resources.getString(R.string.caloriesSinceReset);
				break;
			default:
				break;
		}
		// Toast text is the valueReset string, a dash, and the counter's label. Example: resetting
		// DistanceSinceReset shows valueReset + " - " + distanceSinceReset.
		Toast.makeText(this, resources.getString(R.string.valueReset) + " - " + message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Validates before saving. All four numbers are parsed first, and only if every parse succeeds
	 * does anything get written, so a bad field leaves all settings unchanged. After that, every
	 * widget's state is copied into settings or global state, and the method returns true.
	 */
	@Override
	protected boolean canSave() {
		// errorMessage is advanced just before each parse, so when an exception is caught it names
		// the field that failed. Example: age "30" and weight "" make parseInt("") throw while
		// errorMessage is R.string.weight, so the toast reads incorrect_value + " - " + weight.
		int errorMessage = R.string.age;
		int age;
		int weight;
		int stepLength;
		int density;
		try {
			age = Integer.parseInt(ageEdit.getText().toString());
			errorMessage = R.string.weight;
			weight = Integer.parseInt(weightEdit.getText().toString());
			errorMessage = R.string.stepLength;
			stepLength = Integer.parseInt(stepLengthEdit.getText().toString());
			errorMessage = R.string.gpsTrackExportDensity;
			density = Integer.parseInt(densityEdit.getText().toString());
		}
		catch (Exception e) {
			Log.e("TimeStarterLog", e.toString());
			Resources resources = getResources();
			Toast.makeText(this, resources.getString(R.string.incorrect_value) + " - " + resources.getString(errorMessage), Toast.LENGTH_SHORT).show();
			return false;
		}
		Application.instance.settings.setAge(age);
		Application.instance.settings.setWeight(weight);
		Application.instance.settings.setStepLength(stepLength);
		Application.instance.settings.setExportDensity(density);
		// With step counting on, the sensor is looked up again instead of being reused from the
		// form. This keeps the save rule tied to the same API 19 and sensor test that decided
		// whether the radio group was shown.
		if(countStepsCheck.isChecked()) {
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			Sensor stepCounterSensor = Build.VERSION.SDK_INT < 19 ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			// Without a hardware counter, only stepsState is switched on; stepCounterState keeps
			// whatever value it already had.
			if(stepCounterSensor == null)
				Application.globalState.timers.stepsState.setValue(OnOff.On);
			else {
				// Each button's checked state is written to its own state by string resource.
				// Since the group allows one checked button, at most one of the two states ends up
				// on, and both end up off if neither was selected.
				for(int i = 0; i < stepButtons.length; ++i) {
					boolean isActive = stepButtons[i].isChecked();
					if(stepStringIds[i] == R.string.stepsEnabled)
						Application.globalState.timers.stepsState.setValue(OnOff.fromBoolean(isActive));
					else if(stepStringIds[i] == R.string.stepCounterEnabled)
						Application.globalState.timers.stepCounterState.setValue(OnOff.fromBoolean(isActive));
				}
			}
		}
		else {
			// Turning step counting off clears both step states, regardless of which radio button
			// was chosen.
			Application.globalState.timers.stepsState.setValue(OnOff.Off);
			Application.globalState.timers.stepCounterState.setValue(OnOff.Off);
		}
		// Both branches write setMale, and the female button comes first, so the male button's
		// state is the one that sticks. If neither is checked, the female branch sets true and the
		// male branch then sets false, leaving isMale false.
		for(int i = 0; i < genderButtons.length; ++i) {
			if(genderStringIds[i] == R.string.genderFemale)
				Application.instance.settings.setMale(!genderButtons[i].isChecked());
			else if(genderStringIds[i] == R.string.genderMale)
				Application.instance.settings.setMale(genderButtons[i].isChecked());
		}
		// These are read even when the vibrator check left the boxes off screen. In that case both
		// are unchecked and both settings are stored as false.
		Application.instance.settings.setNotifyOnGPSFix(notifyFirstFixCheck.isChecked());
		Application.instance.settings.setNotifyUntilGPSFix(notifyUnavailableCheck.isChecked());
		Application.instance.settings.setWakeLockForGps(wakeLockCheck.isChecked());
		Application.instance.settings.setExportDistance(includeDistanceCheck.isChecked());
		Application.instance.settings.setExportSpeed(includeSpeedCheck.isChecked());
		Application.instance.settings.setExportHeartRate(includeHeartRateCheck.isChecked());
		Application.instance.settings.setExportAccuracy(includeAccuracyCheck.isChecked());
		Application.instance.settings.setExportSteps(includeStepsCheck.isChecked());
		Application.instance.settings.setExportTime(includeTimeCheck.isChecked());
		// Distance tracking and distance-instead-of-steps live in globalState.timers as OnOff
		// values, unlike the export and notify flags, which go to settings as booleans.
		Application.globalState.timers.distanceGpsState.setValue(OnOff.fromBoolean(distanceEnabledCheck.isChecked()));
		Application.globalState.timers.distanceInsteadOfStepsState.setValue(OnOff.fromBoolean(showDistanceCheck.isChecked()));
		return true;
	}

	/**
	 * These string resources both label the buttons and identify them in the load and save loops;
	 * their lengths size stepButtons and genderButtons below.
	 */
	private static final int[] stepStringIds = new int[] { R.string.stepsEnabled, R.string.stepCounterEnabled };
	private static final int[] genderStringIds = new int[] { R.string.genderFemale, R.string.genderMale };
	/**
	 * The widget fields are assigned in applyLayoutPadding and read in canSave, so they are null
	 * until the form has been built.
	 */
	private CheckBox wakeLockCheck;
	private EditText ageEdit;
	private EditText weightEdit;
	private EditText stepLengthEdit;
	private EditText densityEdit;
	private CheckBox distanceEnabledCheck;
	private CheckBox showDistanceCheck;
	private CheckBox countStepsCheck;
	/**
	 * Sized from genderStringIds, so adding a resource to that array adds a button and a loop
	 * pass, but canSave and the load loop only act on the two known resources.
	 */
	private RadioButton[] genderButtons = new RadioButton[genderStringIds.length];
	private RadioButton[] stepButtons = new RadioButton[stepStringIds.length];
	private CheckBox notifyFirstFixCheck;
	private CheckBox notifyUnavailableCheck;
	private CheckBox includeDistanceCheck;
	private CheckBox includeSpeedCheck;
	private CheckBox includeHeartRateCheck;
	private CheckBox includeAccuracyCheck;
	private CheckBox includeStepsCheck;
	private CheckBox includeTimeCheck;
}
