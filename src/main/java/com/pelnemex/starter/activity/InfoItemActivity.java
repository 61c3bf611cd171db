/*
 * Lets the user edit how one info item is displayed, and turns live app state into values, text
 * and icons for such items. start stores the item in a static field and opens this screen for a
 * result. applyLayoutPadding then builds a preview from the item's style: a TextView, or for
 * hidden categories an image inside a container. It adds size, color, font, new-line and alignment
 * controls below the preview. The preview is changed in place by increaseSize, decreaseSize,
 * applyTypeface, applyAlignment and onActivityResult, and canSave copies the controls back into
 * the style and returns it as a string extra with the category ordinal, which getInfoData and
 * getCategory read on the caller's side. The static getInfoValue, getInfoText and getInfoIcon map
 * an InfoType to a typed value, a display string or a drawable, reading the shared
 * Application.globalState.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.Align;
import com.pelnemex.starter.action.InfoStyle;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.action.TimerItem;
import com.pelnemex.starter.action.TimerState;
import com.pelnemex.starter.action.WeatherForecast;
import com.pelnemex.starter.bluetooth.ContactState;
import com.pelnemex.starter.bluetooth.EnergyState;
import com.pelnemex.starter.bluetooth.HrFormat;
import com.pelnemex.starter.bluetooth.RrIntervalState;
import com.pelnemex.starter.alarm.StepRecord;
import com.pelnemex.starter.state.HeartRateSensorState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.battery.BhrsValues;
import com.pelnemex.starter.support.SunTimes;

import java.text.DecimalFormat;

/**
 * Fields hold the preview widgets and the working colors; textView stays null for image previews,
 * and most methods use that null test to choose between text and image handling.
 */
public class InfoItemActivity extends SettingsFormActivity {
	/**
	 * Hand-off from start to the instance the system creates; being static it is lost when the
	 * process dies, which applyLayoutPadding detects as null.
	 */
	private static TimerItem currentInfo;
	/**
	 * Working copy of the item's style, filled in applyLayoutPadding and written back by canSave.
	 */
	private InfoStyle style;
	TextView textView;
	private LinearLayout container;
	private ImageView imageView;

	private ImageButton colorButton;
	/**
	 * Font color shown on the color button; for a stored color of 0 it holds the theme default
	 * instead.
	 */
	private int textColor;

	private ImageButton backgroundColorButton;
	/**
	 * Background color written to the style on save; it starts from the stored style and changes
	 * only through onActivityResult.
	 */
	private int backgroundColor;

	CheckBox boldCheckBox;
	CheckBox italicCheckBox;
	private CheckBox newLineCheckBox;

	/**
	 * One radio button per Align constant at the same index, so canSave can map the checked button
	 * back to aligns[i].
	 */
	private RadioButton[] alignButtons = new RadioButton[Align.values().length];

	EditText textInput;

	/**
	 * The item must be stored before the intent is sent, because the new instance reads
	 * currentInfo while building its layout.
	 */
	public static void start(int requestCode,
			TimerItem group, Activity activity) {
		currentInfo = group;
		Intent intent = new Intent(activity, InfoItemActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the serialized style that canSave puts under this key; null if the result has no such
	 * extra.
	 */
	public static String getInfoData(Intent intent) {
		return intent.getStringExtra("infoDataExtraName");
	}
	
	/**
	 * Turns the ordinal stored by canSave back into an InfoType, e.g. 0 gives
	 * InfoType.values()[0]; a missing extra defaults to -1 and yields null.
	 */
	public static InfoType getCategory(Intent intent) {
		int index = intent.getIntExtra("categoryExtraName", -1);
		return index < 0 ? null : InfoType.values()[index];
	}

	/**
	 * Builds the whole editor. A null value (the stored style) means no saved style yet, so defaults are taken
	 * from the freshly built preview rather than from the style.
	 */
	@Override
	protected void applyLayoutPadding(boolean vertical, Rect padding, LinearLayout layout) {
		// A screen recreated after the process was killed has lost the hand-off and closes.
		if (currentInfo == null) {
			finish();
			return;
		}
		// A null value marks a new item: the style starts as a fresh InfoStyle and its size is
		// later taken from the preview's defaults.
		if (currentInfo.value == null) {
			style = new InfoStyle();
		} else {
			style = currentInfo.createView();
		}
		// backgroundColor starts from the stored style even when the preview does not paint it.
		backgroundColor = style.backColor;
		textColor = style.fontColor;
		// A stored font color of 0 is treated as unset and becomes white on a non-light theme,
		// black otherwise.
		if (textColor == 0) {
			textColor = isNotLightTheme() ? Color.WHITE : Color.BLACK;
		}
		
		// Icon categories are previewed as an image instead of text
		if (currentInfo.group.hidden) {
			container = new LinearLayout(this);
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			container.setOrientation(LinearLayout.VERTICAL);
			// Only an existing item paints its stored background on the preview, and a stored
			// value of 1 is not applied here.
			if (currentInfo.value != null && style.backColor != 1) {
				container.setBackgroundColor(style.backColor);
			}
			
			// The padding rectangle's width bounds the image; with right - left of 800, a new
			// item's image is 200 by 200 and that side becomes its fontSize.
			int maxSize = padding.right - padding.left;
			
			imageView = new ImageView(this);
			if (currentInfo.value == null) {
				imageView.setLayoutParams(new LinearLayout.LayoutParams(maxSize / 4, maxSize / 4));
				style.fontSize = ((LinearLayout.LayoutParams)imageView.getLayoutParams()).width;
			} else {
				// For an existing image item the stored fontSize is the image's side length in
				// pixels, truncated to int.
				imageView.setLayoutParams(new LinearLayout.LayoutParams((int)style.fontSize, (int)style.fontSize));
			}
			imageView.setImageDrawable(getInfoIcon(currentInfo.group, this));
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			((LinearLayout.LayoutParams)imageView.getLayoutParams()).setMargins(5, 5, 5, 5);
			
			container.addView(imageView);
		} else {
			textView = new TextView(this);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// A stored extraText overrides the live value, so a Text item shows its saved words.
			if (style.extraText != null) {
				textView.setText(style.extraText);
			} else {
				textView.setText(getInfoText(currentInfo.group, style, this));
			}
			if (currentInfo.value != null) {
				textView.setTextColor(textColor);
			}
			if (currentInfo.value != null && style.backColor != 1) {
				textView.setBackgroundColor(style.backColor);
			}
			// New items record the TextView's default size in pixels; existing ones apply the
			// stored size as pixels, the same unit canSave reads back with getTextSize.
			if (currentInfo.value == null) {
				style.fontSize = textView.getTextSize();
			} else {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.fontSize);
			}
		}
		
		// Must run after the preview exists, since applyAlignment sets gravity on textView or
		// container.
		applyAlignment(style.align);
		
		// Text items get an editor seeded from the preview's text; this reads textView, so it
		// relies on the Text category taking the text branch above.
		if (currentInfo.group == InfoType.Text) {
			textInput = new EditText(this);
			textInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			textInput.setText(textView.getText());
			textInput.addTextChangedListener(new TitleTextWatcher(this));
		}
		
		TextView fontSizeLabel = new TextView(this);
		fontSizeLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)fontSizeLabel.getLayoutParams()).setMargins(0, 10, 0, 7);
		fontSizeLabel.setText(R.string.sizeAndColor);
		
		LinearLayout fontLayout = new LinearLayout(this);
		fontLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		fontLayout.setOrientation(LinearLayout.HORIZONTAL);
		fontLayout.setGravity(Gravity.CENTER);
		((LinearLayout.LayoutParams)fontLayout.getLayoutParams()).setMargins(10, 0, 10, 0);
		
		// Square control buttons are a fifth of the smaller padding dimension, e.g. 800 by 600
		// gives 120 pixels.
		int size = (int)(Math.min(padding.right - padding.left, padding.bottom - padding.top) * 0.2);
		
		Button plusButton = new Button(this);
		plusButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		plusButton.setText("+");
		Button minusButton = new Button(this);
		minusButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		minusButton.setText("-");
		
		colorButton = new ImageButton(this);
		colorButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		((LinearLayout.LayoutParams)colorButton.getLayoutParams()).setMargins(10, 5, 0, 5);
		// The color buttons show swatches of the current colors, and onActivityResult refreshes
		// them when a picker returns.
		colorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(textColor, this));
		
		backgroundColorButton = new ImageButton(this);
		backgroundColorButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		backgroundColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(style.backColor, this));
		
		fontLayout.addView(plusButton);
		fontLayout.addView(minusButton);
		fontLayout.addView(colorButton);
		fontLayout.addView(backgroundColorButton);
		setBorder(fontLayout);
		
		TextView alignLabel = new TextView(this);
		alignLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		alignLabel.setText(R.string.align);
		
		RadioGroup radioGroup = new RadioGroup(this);
		radioGroup.setOrientation(RadioGroup.VERTICAL);
		radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams)radioGroup.getLayoutParams()).setMargins(10, 0, 10, 0);
		setBorder(radioGroup);

		Align[] aligns = Align.values();
		// Each button gets id i + 1 so the radio group has distinct positive ids to track the
		// checked one; the stored alignment is checked before the listener is attached, so setup
		// fires no change.
		for (int i = 0; i < aligns.length; i++) {
			alignButtons[i] = new RadioButton(this);
			alignButtons[i].setId(i + 1);
			alignButtons[i].setText(aligns[i].labelRes);
			if (style.align == aligns[i]) {
				alignButtons[i].setChecked(true);
			}
			alignButtons[i].setOnCheckedChangeListener(new ToggleItemListener(this, aligns[i]));
			radioGroup.addView(alignButtons[i]);
		}
		
		boldCheckBox = new CheckBox(this);
		boldCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		boldCheckBox.setText(R.string.boldFont);
		boldCheckBox.setChecked(style.bold);

		italicCheckBox = new CheckBox(this);
		italicCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		italicCheckBox.setText(R.string.italicFont);
		italicCheckBox.setChecked(style.italic);
		// Applies the stored bold and italic to the preview now, because the checkbox listeners
		// are attached only later and the setChecked calls above did not reach them.
		applyTypeface(italicCheckBox.isChecked(), boldCheckBox.isChecked());

		newLineCheckBox = new CheckBox(this);
		newLineCheckBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		newLineCheckBox.setText(R.string.newLine);
		// Alignment choices are shown only when the item starts on a new line; the new-line
		// checkbox's listener receives radioGroup and alignLabel to toggle them.
		if (style.newLine) {
			newLineCheckBox.setChecked(true);
		} else {
			radioGroup.setVisibility(View.GONE);
		}
		
		// Layout order: preview, optional text input, size label, size and color row, font
		// checkboxes, new-line checkbox, then alignment.
		if (textView == null) {
			layout.addView(container);
		} else {
			layout.addView(textView);
		}
		if (textInput != null) {
			layout.addView(textInput);
		}
		layout.addView(fontSizeLabel);
		layout.addView(fontLayout);
		layout.addView(boldCheckBox);
		layout.addView(italicCheckBox);
		layout.addView(newLineCheckBox);
		layout.addView(alignLabel);
		layout.addView(radioGroup);

		// Listeners are attached after all initial values are set, so building the form triggers
		// none of them.
		plusButton.setOnClickListener(new ActionClickListener(this));
		minusButton.setOnClickListener(new EditClickListener(this));
		newLineCheckBox.setOnCheckedChangeListener(new VisibilityToggleListener(this, radioGroup, alignLabel));
		// Image previews have no font color, bold or italic, so those controls are hidden and
		// never get listeners; the background button takes the left margin the color button would
		// have had.
		if (textView == null) {
			colorButton.setVisibility(View.GONE);
			italicCheckBox.setVisibility(View.GONE);
			boldCheckBox.setVisibility(View.GONE);
			
			((LinearLayout.LayoutParams)backgroundColorButton.getLayoutParams()).setMargins(10, 5, 0, 5);
		} else {
			boldCheckBox.setOnCheckedChangeListener(new CombinedCheckListener(this));
			italicCheckBox.setOnCheckedChangeListener(new SecondaryCheckListener(this));
			colorButton.setOnClickListener(new FontColorClickListener(this));
		}
		backgroundColorButton.setOnClickListener(new InfoBackgroundClickListener(this));
	}

	/**
	 * Shrinks by a factor of 1.2; image sides are ints, so 120 becomes 100 and 121 also becomes
	 * 100, and the container is asked to lay out again to show the new size.
	 */
	final void decreaseSize() {
		if (textView == null) {
			((LinearLayout.LayoutParams)imageView.getLayoutParams()).width /= 1.2f;
			((LinearLayout.LayoutParams)imageView.getLayoutParams()).height /= 1.2f;
			container.requestLayout();
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / 1.2f);
		}
	}

	/**
	 * Grows by a factor of 1.2, e.g. text of 40 px becomes 48 px and an image side of 100 becomes
	 * 120; image sides are truncated to int after each step.
	 */
	final void increaseSize() {
		if (textView == null) {
			((LinearLayout.LayoutParams)imageView.getLayoutParams()).width *= 1.2f;
			((LinearLayout.LayoutParams)imageView.getLayoutParams()).height *= 1.2f;
			container.requestLayout();
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 1.2f);
		}
	}

	/**
	 * Maps the two flags to one Typeface style: both give BOLD_ITALIC, one gives BOLD or ITALIC,
	 * neither gives NORMAL; passing null keeps the default family, and image previews are left
	 * unchanged.
	 */
	void applyTypeface(boolean italic, boolean bold) {
		if (textView != null) {
			int type = Typeface.NORMAL;
			if (bold && italic) {
				type = Typeface.BOLD_ITALIC;
			} else if (bold) {
				type = Typeface.BOLD;
			} else if (italic) {
				type = Typeface.ITALIC;
			}
			textView.setTypeface(null, type);
		}
	}

	/**
	 * Image previews align through the container's gravity, which places the ImageView inside it;
	 * text previews set gravity on the TextView itself, where Center centers in both directions.
	 */
	void applyAlignment(Align align) {
		if (textView == null) {
			switch (align) {
			case Left:
				container.setGravity(Gravity.LEFT);
				break;
			case Center:
				container.setGravity(Gravity.CENTER_HORIZONTAL);
				break;
			case Right:
				container.setGravity(Gravity.RIGHT);
				break;
			}
		} else {
			switch (align) {
			case Left:
				textView.setGravity(Gravity.LEFT);
				break;
			case Center:
				textView.setGravity(Gravity.CENTER);
				break;
			case Right:
				textView.setGravity(Gravity.RIGHT);
				break;
			}
		}
	}

	/**
	 * Returns a raw value for a category, a boxed number, a Boolean or a String depending on the
	 * case, read from Application.globalState; categories without a case give the string "No
	 * data".
	 */
	public static Object getInfoValue(InfoType category) {
		BhrsValues bhrs = Application.globalState.environment.connectivity.bhrs;
		WeatherForecast forecast = ((WeatherForecast) Application.globalState.environment.location.weather.readValue());
		// An empty forecast is treated as no forecast. The weather cases below give "No data"
		// when there is no forecast entry.
		if (forecast != null && 
				(forecast.data == null || forecast.data.items.size() == 0)) {
			forecast = null;
		}
		
		Object result = null;
		switch (category) {
			case TimerHours:
			case TimerMinutes:
			case TimerSeconds:
			case TimerSecondsSinceStart:
			case TimerConditionalIntervalNumber:
			case TimerState:
			case TimerMode:
				// The seven timer categories share one case and are separated here: TimerState is
				// true only for TimerState.Started, TimerMode is the mode's text, and
				// TimerSecondsSinceStart is whole seconds, e.g. 3725000 ms gives 3725.
				if (category == InfoType.TimerConditionalIntervalNumber) {
					result = Application.instance.alarmController.getCount();
				} else if (category == InfoType.TimerState) {
					result = Application.globalState.timers.sensorHub.mode.readValue() == TimerState.Started;
				} else if (category == InfoType.TimerMode) {
					result = "" + Application.globalState.timers.sensorHub.mode.readValue();
				} else if (category == InfoType.TimerSecondsSinceStart) {
					result = ((Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue()) / 1000;
				} else if (category == InfoType.TimerHours) {
					result = Application.globalState.timers.sensorHub.hours.readValue();
				} else if (category == InfoType.TimerMinutes) {
					result = Application.globalState.timers.sensorHub.minutes.readValue();
				} else {
					result = Application.globalState.timers.sensorHub.seconds.readValue();
				}
				break;
			case TimeYear:
				result = Application.globalState.system.sensors.year.readValue();
				break;
			case TimeMonth:
				result = Application.globalState.system.sensors.month.readValue();
				break;
			case TimeDayOfMonth:
				result = Application.globalState.system.sensors.dayOfMonth.readValue();
				break;
			case TimeDayOfWeek:
				result = Application.globalState.system.sensors.dayOfWeek.readValue();
				break;
			case TimeHours24:
				result = Application.globalState.system.sensors.hours24.readValue();
				break;
			case TimeHours12:
				result = Application.globalState.system.sensors.hours12.readValue();
				break;
			case TimeMinutes:
				result = Application.globalState.system.sensors.minutes.readValue();
				break;
			case TimeSeconds:
				result = Application.globalState.system.sensors.seconds.readValue();
				break;
			case TimeSecondsSinceBoot:
				// Whole seconds of elapsed real time since boot, e.g. 90500 ms gives 90.
				result = SystemClock.elapsedRealtime()/1000;
				break;
			case TimeZoneShift:
				result = Application.globalState.system.sensors.timeZoneShift.readValue();
				break;
			case TimeError:
				result = ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).startTime;
				break;
			case TimeErrorHoursPassed:
				// The long millisecond difference is first divided by 1000 into whole seconds,
				// then by 3600.0f, so 5400000 ms gives 1.5 hours.
				result = (System.currentTimeMillis() - ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).endTime)/1000/3600.f;
				break;
			case BatteryLevel:
				result = Application.globalState.system.settings.batteryLevel.readValue();
				break;
			case BatteryLevelApproximation:
				result = Application.globalState.system.settings.batteryLevelApproximation.readValue();
				break;
			case BatteryVoltage:
				// Raw integers are scaled down: a voltage of 4200 gives 4.2 and a temperature of
				// 315 gives 31.5.
				result = ((Integer) Application.globalState.system.settings.batteryVoltage.readValue())/1000.f;
				break;
			case BatteryTemperature:
				result = ((Integer) Application.globalState.system.settings.batteryTemperature.readValue())/10.f;
				break;
			case LocationLatitude:
				result = Application.globalState.environment.power.latitude.readValue();
				break;
			case LocationLongitude:
				result = Application.globalState.environment.power.longitude.readValue();
				break;
			case SunriseTime:
				// Sun times are minutes after midnight truncated to int, or 0 when no SunTimes is
				// available.
				result = getSunMinutes(false);
				break;
			case SunsetTime:
				result = getSunMinutes(true);
				break;
			case MoonPhaseName:
				result = Application.globalState.environment.storage.moonName.readValue();
				break;
			case WeatherStateName:
				// Each weather case reads the first forecast entry, which the emptiness check
				// above guarantees whenever forecast is non-null.
				result = forecast == null ? "No data" : WeatherForecast.getConditionText(forecast.data.items.get(0).state);
				break;
			case WeatherTemperature:
				result = forecast == null ? "No data" : forecast.data.items.get(0).temperature;
				break;
			case WeatherHumidity:
				result = forecast == null ? "No data" : forecast.data.items.get(0).humidity;
				break;
			case WeatherPressure:
				result = forecast == null ? "No data" : forecast.data.items.get(0).pressure;
				break;
			case WeatherWindSpeed:
				result = forecast == null ? "No data" : forecast.data.items.get(0).windSpeed;
				break;
			case WindDirectionValue:
				result = forecast == null ? "No data" : forecast.data.items.get(0).windDirection;
				break;
			case BhrsName:
				result = "" + Application.globalState.environment.connectivity.bhrsName.readValue();
				break;
			case BhrsState:
				// The connection state's label resource is resolved through the application's
				// resources, since no Context is passed to this method.
				result = Application.instance.getResources().getString(((HeartRateSensorState) Application.globalState.environment.connectivity.connectionState.readValue()).labelRes);
				break;
			case BhrsValue:
				result = bhrs.bhrsRate.getValue();
				break;
			case BhrsValueFormat:
				result = "" + bhrs.bhrsValueFormat.getValue();
				break;
			case BhrsSensorContact:
				result = "" + bhrs.bhrsContactStatus.getValue();
				break;
			case BhrsEnergyExpendedStatus:
				result = "" + bhrs.bhrsEnergyExpendedStatus.getValue();
				break;
			case BhrsEnergyExpendedValue:
				result = bhrs.bhrsEnergyExpended.getValue();
				break;
			case BhrsRRIntervalStatus:
				result = "" + bhrs.bhrsRrIntervalStatus.getValue();
				break;
			case BhrsRRIntervalNumber:
				result = bhrs.bhrsRrIntervalNumber.getValue();
				break;
			case BhrsBattery:
				result = Application.globalState.environment.connectivity.bhrsBattery.readValue();
				break;
			case BhrsSignalLevel:
				result = Application.globalState.environment.connectivity.bhrsSignalLevel.readValue();
				break;
			case StepsTotal:
				result = Application.globalState.timers.stepsTotal.readValue();
				break;
			case StepsSinceReset:
				result = Application.globalState.timers.stepsSinceReset.readValue();
				break;
			case StepCounterTotal:
				result = Application.globalState.timers.stepCounter.readValue();
				break;
			case StepCounterSinceReset:
				result = Application.globalState.timers.stepCounterSinceReset.readValue();
				break;
			case CaloriesTotal:
				// Float counters are truncated to whole numbers, e.g. 12.9 gives 12.
				result = ((Float) Application.globalState.timers.caloriesTotal.readValue()).intValue();
				break;
			case CaloriesSinceReset:
				result = ((Float) Application.globalState.timers.caloriesSinceReset.readValue()).intValue();
				break;
			case DistanceTotal:
				result = ((Float) Application.globalState.timers.distanceTotal.readValue()).intValue();
				break;
			case DistanceSinceReset:
				result = ((Float) Application.globalState.timers.distanceSinceReset.readValue()).intValue();
				break;
			case BytesSentTotal:
				result = Application.globalState.system.location.bytesSent.readValue();
				break;
			case BytesReceivedTotal:
				result = Application.globalState.system.location.bytesReceived.readValue();
				break;
			case BytesSentSinceReset:
				result = Application.globalState.system.location.bytesSentSinceReset.readValue();
				break;
			case BytesReceivedSinceReset:
				result = Application.globalState.system.location.bytesReceivedSinceReset.readValue();
				break;
			case NotificationCount:
				result = Application.globalState.memory.notifications.readValue();
				break;
			case ScreenState:
				// On/off states become booleans that are true only for OnOff.On.
				result = Application.globalState.system.screen.readValue() == OnOff.On;
				break;
			case PowerState:
				result = Application.globalState.system.power.readValue() == OnOff.On;
				break;
			case BluetoothState:
				result = Application.globalState.system.location.bluetoothState.readValue() == OnOff.On;
				break;
			case WifiState:
				result = Application.globalState.system.location.wifiState.readValue() == OnOff.On;
				break;
			case GpsState:
				result = Application.globalState.system.location.gpsState.readValue() == OnOff.On;
				break;
			case MobileDataState:
				result = Application.globalState.system.location.mobileDataState.readValue() == OnOff.On;
				break;
			case AirplaneState:
				result = Application.globalState.system.location.airplaneModeState.readValue() == OnOff.On;
				break;
			case GsmRoamingState:
				result = Application.globalState.system.location.stateSource.networkState.readValue() == OnOff.On;
				break;
			case GsmServiceState:
				result = "" + Application.globalState.system.location.stateSource.cellState.readValue();
				break;
			case SignalStrengths:
				result = Application.globalState.system.location.stateSource.gsmSignalStrength.readValue();
				break;
			case BootCompleted:
				result = true;
				break;
			case ProcessorCoreNumber:
				result = Application.globalState.system.processor.processorCoreNumber.readValue();
				break;
			case ProcessorLoad1:
				result = Application.globalState.system.processor.processorLoadOneSecond.readValue();
				break;
			case ProcessorLoad10:
				result = Application.globalState.system.processor.processorLoadTenSecond.readValue();
				break;
			case MaxApplicationMemory:
				result = Application.globalState.memory.maxMemory.readValue();
				break;
			case DefaultApplicationMemory:
				result = Application.globalState.memory.defaultMemory.readValue();
				break;
			case ApplicationMemoryInUse:
				result = Application.globalState.memory.usedMemory.readValue();
				break;
			case IsScreenRound:
				result = Application.globalState.system.isScreenRound.readValue();
				break;
			case RedrawTime:
				result = Application.globalState.timers.redrawTime.readValue();
				break;
			default:
				result = "No data";
				break;
		}
		return result;
	}

	/**
	 * Builds the display string for a category, formatting numbers and resolving labels through
	 * the given context; the style is used only for Text. Icon categories throw
	 * IllegalStateException, and a category without a case returns null.
	 */
	public static String getInfoText(InfoType category, InfoStyle style, Context context) {
		BhrsValues bhrs = Application.globalState.environment.connectivity.bhrs;
		WeatherForecast forecast = ((WeatherForecast) Application.globalState.environment.location.weather.readValue());
		
		String result = null;
		switch (category) {
			case TimerHours:
			case TimerMinutes:
			case TimerSeconds:
				// Splits the timer's milliseconds into clock parts, e.g. 3725000 gives hours "01",
				// minutes (3725 / 60) % 60 = 2 as "02" and seconds 3725 % 60 = 5 as "05"; hours
				// are not wrapped, so 30 hours shows "30".
				Integer timerValue = ((Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue());
				if (category == InfoType.TimerHours) {
					result = padTwoDigits(timerValue / 1000 / 60 / 60);
				} else if (category == InfoType.TimerMinutes) {
					result = padTwoDigits((timerValue / 1000 / 60) % 60);
				} else {
					result = padTwoDigits((timerValue / 1000) % 60);
				}
				break;
			case TimerSecondsSinceStart:
				result = "" + ((Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue()) / 1000;
				break;
			case TimerConditionalIntervalNumber:
				result = "" + Application.instance.alarmController.getCount();
				break;
			case TimerState:
				// The on label appears only for Started; every other mode shows the off label.
				result = (Application.globalState.timers.sensorHub.mode.readValue() == TimerState.Started) ? 
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case TimerMode:
				result = "" + Application.globalState.timers.sensorHub.mode.readValue();
				break;
			case TimeYear:
				result = "" + Application.globalState.system.sensors.year.readValue();
				break;
			case TimeMonth:
				// Month and weekday names come from the sensor's numbers through getMonthName and
				// getDayName; numbers outside their ranges give null.
				result = getMonthName(context.getResources());
				break;
			case TimeDayOfMonth:
				result = "" + Application.globalState.system.sensors.dayOfMonth.readValue();
				break;
			case TimeDayOfWeek:
				result = getDayName(context.getResources());
				break;
			case TimeHours24:
				result = padTwoDigits(((Integer) Application.globalState.system.sensors.hours24.readValue()));
				break;
			case TimeHours12:
				result = padTwoDigits(((Integer) Application.globalState.system.sensors.hours12.readValue()));
				break;
			case TimeMinutes:
				result = padTwoDigits(((Integer) Application.globalState.system.sensors.minutes.readValue()));
				break;
			case TimeSeconds:
				result = padTwoDigits(((Integer) Application.globalState.system.sensors.seconds.readValue()));
				break;
			case TimeSecondsSinceBoot:
				// Seconds since boot grouped in threes by DecimalFormat, e.g. 1234567 gives
				// "1,234,567" with the default locale's separator.
				result = new DecimalFormat("###,###,###,###").format(SystemClock.elapsedRealtime()/1000);
				break;
			case TimeZoneShift:
				// The time zone shift is in milliseconds and is shown as hours and minutes by
				// formatDuration.
				result = formatDuration(((Integer) Application.globalState.system.sensors.timeZoneShift.readValue()));
				break;
			case TimeError:
				long error = ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).startTime;
				result = new DecimalFormat("###,###,###,###").format(error);
				break;
			case TimeErrorHoursPassed:
				float hoursPassed = (System.currentTimeMillis() - ((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).endTime)/1000/3600.f;
				// Two decimals are forced, so 1.5 hours prints "1.50"; the integer part is
				// optional in this pattern, so 0.25 prints ".25".
				result = new DecimalFormat("###,###,###,###.00").format(hoursPassed);
				break;
			case LocationLatitude:
				// Latitude and longitude are shown as degrees, minutes and seconds by
				// formatCoordinate.
				result = formatCoordinate(((Float) Application.globalState.environment.power.latitude.readValue()));
				break;
			case LocationLongitude:
				result = formatCoordinate(((Float) Application.globalState.environment.power.longitude.readValue()));
				break;
			case SunriseTime:
				result = getSunTime(false);
				break;
			case SunsetTime:
				result = getSunTime(true);
				break;
			case MoonPhaseName:
				result = ((String) Application.globalState.environment.storage.moonName.readValue());
				break;
			case WeatherStateName:
			case WeatherStateIcon:
			case WeatherTemperature:
			case WeatherHumidity:
			case WeatherPressure:
			case WeatherWindSpeed:
			case WindDirectionValue:
			case WindDirectionIcon:
				// Unlike getInfoValue, a missing or empty forecast gives the text "0" here, and
				// the two icon categories throw only when a forecast is present.
				if (forecast == null || forecast.data == null
						|| forecast.data.items.size() == 0) {
					result = "" + 0;
				} else {
					switch (category) {
					case WeatherStateName:
						result = WeatherForecast.getConditionText(forecast.data.items.get(0).state);
						break;
					case WeatherStateIcon:
					case WindDirectionIcon:
						throw new IllegalStateException("Illegal text info - " + category);
					case WeatherTemperature:
						// "###.0" keeps one decimal and an optional integer part, e.g. 21.46 gives
						// "21.5" and 0.5 gives ".5".
						result = new DecimalFormat("###.0").format(forecast.data.items.get(0).temperature);
						break;
					case WeatherHumidity:
						result = new DecimalFormat("###.0").format(forecast.data.items.get(0).humidity);
						break;
					case WeatherPressure:
						result = new DecimalFormat("###.0").format(forecast.data.items.get(0).pressure);
						break;
					case WeatherWindSpeed:
						result = new DecimalFormat("###.0").format(forecast.data.items.get(0).windSpeed);
						break;
					case WindDirectionValue:
						result = new DecimalFormat("###.0").format(forecast.data.items.get(0).windDirection);
						break;
					default:
						throw new IllegalStateException("Unexpected weather info - " + category);
					}
				}
				break;
			case MoonPhaseIcon:
				// Icon-only categories have no text form; their drawable comes from getInfoIcon.
				throw new IllegalStateException("Illegal text info - " + category);
			case BatteryLevel:
				result = "" + Application.globalState.system.settings.batteryLevel.readValue();
				break;
			case BatteryLevelApproximation:
				result = "" + Application.globalState.system.settings.batteryLevelApproximation.readValue();
				break;
			case BatteryVoltage:
				// Same scaling as getInfoValue, turned into text by Java's float-to-string
				// conversion, e.g. 4200 gives "4.2".
				result = "" + ((Integer) Application.globalState.system.settings.batteryVoltage.readValue())/1000.f;
				break;
			case BatteryTemperature:
				result = "" + ((Integer) Application.globalState.system.settings.batteryTemperature.readValue())/10.f;
				break;
			case BhrsName:
				// Assigns and tests in one step: a null sensor name falls back to the no_data
				// string.
				if ((result = (String)Application.globalState.environment.connectivity.bhrsName.readValue()) == null) {
					result = context.getResources().getString(R.string.no_data);
				}
				break;
			case BhrsState:
				result = context.getResources().getString(((HeartRateSensorState) Application.globalState.environment.connectivity.connectionState.readValue()).labelRes);
				break;
			case BhrsValue:
				result = "" + bhrs.bhrsRate.getValue();
				break;
			case BhrsValueFormat:
			case BhrsSensorContact:
			case BhrsEnergyExpendedStatus:
			case BhrsRRIntervalStatus:
				// These status categories map enum values to localized labels and use no_data when
				// the value is null; the inner default cannot be reached from the four outer
				// labels.
				switch (category) {
				case BhrsValueFormat:
					if (bhrs.bhrsValueFormat.getValue() != null) {
						// UINT8 selects the 8-bit label; any other non-null format gets the 16-bit
						// label.
						result = bhrs.bhrsValueFormat.getValue() == HrFormat.UINT8 ?
								context.getResources().getString(R.string.hrs_measurement_format8) : 
								context.getResources().getString(R.string.hrs_measurement_format16);
					} else {
						result = context.getResources().getString(R.string.no_data);
					}
					break;
				case BhrsSensorContact:
					if (bhrs.bhrsContactStatus.getValue() != null) {
						// NotSupported and ContactIsNotDetected have their own labels, and every
						// other non-null value counts as contact detected.
						if (bhrs.bhrsContactStatus.getValue() == ContactState.NotSupported) {
							result = context.getResources().getString(R.string.hrs_measurement_contact_not_supported);
						} else if (bhrs.bhrsContactStatus.getValue() == ContactState.ContactIsNotDetected) {
							result = context.getResources().getString(R.string.hrs_measurement_contact_not_detected);
						} else {
							result = context.getResources().getString(R.string.hrs_measurement_contact_detected);
						}
					} else {
						result = context.getResources().getString(R.string.no_data);
					}
					break;
				case BhrsEnergyExpendedStatus:
					if (bhrs.bhrsEnergyExpendedStatus.getValue() != null) {
						if (bhrs.bhrsEnergyExpendedStatus.getValue() == EnergyState.NotPresent) {
							result = context.getResources().getString(R.string.hrs_measurement_energy_expended_status_not_present);
						} else {
							result = context.getResources().getString(R.string.hrs_measurement_energy_expended_status_present);
						}
					} else {
						result = context.getResources().getString(R.string.no_data);
					}
					break;
				case BhrsRRIntervalStatus:
					if (bhrs.bhrsRrIntervalStatus.getValue() != null) {
						if (bhrs.bhrsRrIntervalStatus.getValue() == RrIntervalState.NotPresent) {
							result = context.getResources().getString(R.string.hrs_measurement_rr_interval_status_not_present);
						} else {
							result = context.getResources().getString(R.string.hrs_measurement_rr_interval_status_one_or_more_present);
						}
					} else {
						result = context.getResources().getString(R.string.no_data);
					}
					break;
				default:
					throw new IllegalArgumentException("Unexpected category - " + category);
				}
				break;
			case BhrsEnergyExpendedValue:
				result = "" + bhrs.bhrsEnergyExpended.getValue();
				break;
			case BhrsRRIntervalNumber:
				result = "" + bhrs.bhrsRrIntervalNumber.getValue();
				break;
			case BhrsBattery:
				result = "" + Application.globalState.environment.connectivity.bhrsBattery.readValue();
				break;
			case BhrsSignalLevel:
				result = "" + Application.globalState.environment.connectivity.bhrsSignalLevel.readValue();
				break;
			case StepsTotal:
				result = "" + Application.globalState.timers.stepsTotal.readValue();
				break;
			case StepsSinceReset:
				result = "" + Application.globalState.timers.stepsSinceReset.readValue();
				break;
			case StepCounterTotal:
				result = "" + Application.globalState.timers.stepCounter.readValue();
				break;
			case StepCounterSinceReset:
				result = "" + Application.globalState.timers.stepCounterSinceReset.readValue();
				break;
			case CaloriesTotal:
				result = "" + ((Float) Application.globalState.timers.caloriesTotal.readValue()).intValue();
				break;
			case CaloriesSinceReset:
				result = "" + ((Float) Application.globalState.timers.caloriesSinceReset.readValue()).intValue();
				break;
			case DistanceTotal:
				result = "" + ((Float) Application.globalState.timers.distanceTotal.readValue()).intValue();
				break;
			case DistanceSinceReset:
				result = "" + ((Float) Application.globalState.timers.distanceSinceReset.readValue()).intValue();
				break;
			case BytesSentTotal:
				// Byte counters use the same grouping pattern, e.g. 1048576 gives "1,048,576".
				result = new DecimalFormat("###,###,###,###").format(Application.globalState.system.location.bytesSent.readValue());
				break;
			case BytesReceivedTotal:
				result = new DecimalFormat("###,###,###,###").format(Application.globalState.system.location.bytesReceived.readValue());
				break;
			case BytesSentSinceReset:
				result = new DecimalFormat("###,###,###,###").format(Application.globalState.system.location.bytesSentSinceReset.readValue());
				break;
			case BytesReceivedSinceReset:
				result = new DecimalFormat("###,###,###,###").format(Application.globalState.system.location.bytesReceivedSinceReset.readValue());
				break;
			case NotificationCount:
				// Padded to two digits, e.g. 3 gives "03", while 120 stays "120".
				result = padTwoDigits(((Integer) Application.globalState.memory.notifications.readValue()));
				break;
			case ScreenState:
				result = Application.globalState.system.screen.readValue() == OnOff.On ?
						getStringResource(R.string.modeOn) :
						getStringResource(R.string.modeOff);
				break;
			case PowerState:
				result = Application.globalState.system.power.readValue() == OnOff.On ?
						getStringResource(R.string.modeOn) :
						getStringResource(R.string.modeOff);
				break;
			case BluetoothState:
				result = Application.globalState.system.location.bluetoothState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case WifiState:
				result = Application.globalState.system.location.wifiState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case GpsState:
				result = Application.globalState.system.location.gpsState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case MobileDataState:
				result = Application.globalState.system.location.mobileDataState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case AirplaneState:
				result = Application.globalState.system.location.airplaneModeState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case GsmRoamingState:
				result = Application.globalState.system.location.stateSource.networkState.readValue() == OnOff.On ?
					getStringResource(R.string.modeOn) :
					getStringResource(R.string.modeOff);
				break;
			case GsmServiceState:
				result = "" + Application.globalState.system.location.stateSource.cellState.readValue();
				break;
			case SignalStrengths:
				result = padTwoDigits(((Integer) Application.globalState.system.location.stateSource.gsmSignalStrength.readValue()));
				break;
			case ProcessorCoreNumber:
				result = "" + Application.globalState.system.processor.processorCoreNumber.readValue();
				break;
			case ProcessorLoad1:
				result = "" + Application.globalState.system.processor.processorLoadOneSecond.readValue();
				break;
			case ProcessorLoad10:
				result = "" + Application.globalState.system.processor.processorLoadTenSecond.readValue();
				break;
			case RedrawTime:
				result = "" + Application.globalState.timers.redrawTime.readValue();
				break;
			case BootCompleted:
				result = getStringResource(R.string.yes);
				break;
			case Text:
				// Text items show the style's stored text, which may be null.
				result = style.extraText;
				break;
			case DebugInfo:
				result = "" + Application.globalState.system.processor.debugInfo.readValue();
				break;
			case MaxApplicationMemory:
				result = "" + Application.globalState.memory.maxMemory.readValue();
				break;
			case DefaultApplicationMemory:
				result = "" + Application.globalState.memory.defaultMemory.readValue();
				break;
			case ApplicationMemoryInUse:
				result = "" + Application.globalState.memory.usedMemory.readValue();
				break;
			case IsScreenRound:
				// Unboxes the stored Boolean; true selects the round-screen label, false the
				// square one.
				result = ((Boolean) Application.globalState.system.isScreenRound.readValue()) ? 
					context.getResources().getString(R.string.screenShapeRound) : 
					context.getResources().getString(R.string.screenShapeSquare);
				break;
		}
		return result;
	}

	/**
	 * Returns the drawable for the weather state, wind direction and moon phase icons; every other
	 * category throws IllegalStateException.
	 */
	public static Drawable getInfoIcon(InfoType category, Context context) {
		Drawable result = null;
		switch (category) {
			case WeatherStateIcon:
			case WindDirectionIcon: {
				WeatherForecast forecast = ((WeatherForecast) Application.globalState.environment.location.weather.readValue());
				if (forecast == null || forecast.data == null
						|| forecast.data.items.size() == 0) {
					// Without a usable forecast both weather icons fall back to the question
					// drawable; otherwise the first entry chooses the state or wind icon.
					result = getDrawableCompat(context.getResources(), R.drawable.question);
				} else {
					result = (category == InfoType.WeatherStateIcon) ?
						WeatherForecast.getStateIcon(forecast.data.items.get(0).state) :
						WeatherForecast.getWindIcon(forecast.data.items.get(0).windDirection);
				}
				break;
			}
			case MoonPhaseIcon:
				// The moon icon is stored as a ready drawable and returned as is, possibly null.
				result = ((Drawable) Application.globalState.environment.storage.moonIcon.readValue());
				break;
			default:
				throw new IllegalStateException("Illegal icon info category - " + category);
		}
		return result;
	}

	/**
	 * Month numbers run from 0 for January to 11 for December, as in java.util.Calendar; any other
	 * value returns null.
	 */
	private static String getMonthName(Resources resources) {
		String month = null;
		switch (((Integer) Application.globalState.system.sensors.month.readValue())) {
			case 0:
				month = resources.getString(R.string.month_january);
				break;
			case 1:
				month = resources.getString(R.string.month_february);
				break;
			case 2:
				month = resources.getString(R.string.month_march);
				break;
			case 3:
				month = resources.getString(R.string.month_april);
				break;
			case 4:
				month = resources.getString(R.string.month_may);
				break;
			case 5:
				month = resources.getString(R.string.month_june);
				break;
			case 6:
				month = resources.getString(R.string.month_july);
				break;
			case 7:
				month = resources.getString(R.string.month_august);
				break;
			case 8:
				month = resources.getString(R.string.month_september);
				break;
			case 9:
				month = resources.getString(R.string.month_october);
				break;
			case 10:
				month = resources.getString(R.string.month_november);
				break;
			case 11:
				month = resources.getString(R.string.month_december);
				break;
		}
		return month;
	}

	/**
	 * Weekdays run from 1 for Sunday to 7 for Saturday, as in java.util.Calendar; any other value
	 * returns null.
	 */
	private static String getDayName(Resources resources) {
		String day = null;
		switch (((Integer) Application.globalState.system.sensors.dayOfWeek.readValue())) {
			case 1:
				day = resources.getString(R.string.day_sunday);
				break;
			case 2:
				day = resources.getString(R.string.day_monday);
				break;
			case 3:
				day = resources.getString(R.string.day_tuesday);
				break;
			case 4:
				day = resources.getString(R.string.day_wednesday);
				break;
			case 5:
				day = resources.getString(R.string.day_thursday);
				break;
			case 6:
				day = resources.getString(R.string.day_friday);
				break;
			case 7:
				day = resources.getString(R.string.day_saturday);
				break;
		}
		return day;
	}

	/**
	 * Times are minutes after midnight split into hours and minutes, e.g. 375.4 gives "06:15";
	 * without SunTimes the text is "0".
	 */
	private static String getSunTime(boolean sunset) {
		SunTimes times = ((SunTimes) Application.globalState.environment.sensors.readValue());
		String value = "0";
		if (times != null) {
			double time = sunset ? times.sunset : times.sunrise;
			value = (padTwoDigits((int)(time / 60)) + ":" + padTwoDigits((int)(time % 60)));
		}
		return value;
	}

	private static int getSunMinutes(boolean sunset) {
		SunTimes times = ((SunTimes) Application.globalState.environment.sensors.readValue());
		return times == null ? 0 : (int)(sunset ? times.sunset : times.sunrise);
	}

	/**
	 * Splits decimal degrees into degrees, minutes and seconds, e.g. 37.5 gives 37, 30 and 0,
	 * shown as 37,30'00"; because intValue truncates toward zero, a negative value keeps its sign
	 * in each nonzero part. Null gives "0".
	 */
	private static String formatCoordinate(Float coordinate) {
		String result = "";
		if (coordinate == null) {
			result = "0";
		} else {
			int hours = (int)coordinate.intValue();
			double remainder = coordinate - hours;
			int mins = (int)(remainder * 60.0);
			int secs = (int)(remainder * 3600.0) % 60;
			result = padTwoDigits(hours) + "," + padTwoDigits(mins) + "'" + padTwoDigits(secs) + "\"";
		}
		return result;
	}

	/**
	 * Takes milliseconds, drops the sub-second part and shows whole hours and minutes, e.g.
	 * 19800000 gives 19800 s, then 330 min, then "05:30"; leftover seconds are discarded.
	 */
	private static String formatDuration(int duration) {
		duration /= 1000;

		int minutes = duration / 60;
		int hours = minutes / 60;
		minutes = minutes % 60;
		return padTwoDigits(hours) + ':' + padTwoDigits(minutes);
	}

	/**
	 * Only 0 to 9 gain a leading zero, e.g. 7 gives "07"; negatives and larger values are
	 * unchanged, so -3 stays "-3".
	 */
	private static String padTwoDigits(int value) {
		return value >= 0 && value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Copies every control back into style, sets the result intent and always reports success.
	 */
	@Override
	protected boolean canSave() {
		Align[] aligns = Align.values();
		// If no alignment button is checked, the style keeps its previous alignment.
		for (int i = 0; i < aligns.length; i++) {
			if (alignButtons[i].isChecked()) {
				style.align = aligns[i];
				break;
			}
		}
		// Image items store their side length as fontSize and keep their stored font color; text
		// items store the current color and the size in pixels, matching how applyLayoutPadding
		// reads them back.
		if (textView == null) {
			style.fontSize = ((LinearLayout.LayoutParams)imageView.getLayoutParams()).width;
		} else {
			style.fontColor = textColor;
			style.fontSize = textView.getTextSize();
		}
		style.backColor = backgroundColor;
		style.newLine = newLineCheckBox.isChecked();
		// Bold and italic are read even when hidden for image items, so they keep the values
		// loaded from the style.
		style.bold = boldCheckBox.isChecked();
		style.italic = italicCheckBox.isChecked();
		// Only Text items have an input, so other items keep whatever extraText was loaded.
		if (textInput != null) {
			style.extraText = textInput.getText().toString();
		}

		Intent intent = new Intent();
		// The style travels as its string form with the category's ordinal; getInfoData and
		// getCategory read these two keys on the receiving side.
		intent.putExtra("infoDataExtraName", style.toString());
		intent.putExtra("categoryExtraName", currentInfo.group.ordinal());
		setResult(RESULT_OK, intent);

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultContent) {
		// A cancelled picker changes nothing; request code 1 carries a font color and 2 a
		// background color, and each is applied to the preview and to its swatch button.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				textColor = ColorSelectionActivity.getColorResult(resultContent);
				// Writes to textView without a null check, so code 1 expects a text preview.
				textView.setTextColor(textColor);
				colorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(textColor, this));
			} else if (requestCode == 2) {
				backgroundColor = ColorSelectionActivity.getColorResult(resultContent);
				// The background goes on whichever preview exists, the TextView or the image
				// container.
				if (textView != null) {
					textView.setBackgroundColor(backgroundColor);
				} else {
					container.setBackgroundColor(backgroundColor);
				}
				backgroundColorButton.setImageDrawable(ColorSelectionActivity.getColorDrawable(backgroundColor, this));
			}
		}
	}
}
