/*
 * Shows and edits a stored time error correction, kept as a StepRecord in the global timeZoneData
 * value. applyLayoutPadding builds the whole form in code, fills it from the record and wires the
 * net and GPS buttons. The GPS path runs a GpsLocator; its callbacks use updateSatellites and
 * showMessage to post values back to the main thread, and updateTimeError to report the measured
 * error. canSave parses the error field into a copy of the record, sets startTime and the paused
 * flag on it, and stores the copy. startNetUpdate and toggleGpsUpdate each disable the other
 * button while they run.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.InfoType;
import com.pelnemex.starter.alarm.GpsLocator;
import com.pelnemex.starter.alarm.StepRecord;

import ru.rallerel.ui.ConfirmDialog;

public class TimeDifferenceActivity extends SettingsFormActivity
{
	private EditText errorInput;
	ProgressBar netProgress;
	
	private TextView timeErrorValue;
	private TextView hoursPassedValue;
	private TextView timeSourceValue;
	private TextView locationStatus;
	
	TextView roundtripValue;
	TextView roundtripErrorValue;
	
	Button netUpdateButton;
	Button gpsUpdateButton;

	boolean paused;
	
	TextView satellitesInViewValue;
	TextView satellitesSignalValue;
	
	private ProgressBar gpsProgress;
	private ProgressBar gpsSearchProgress;
	/**
	 * Index 0 is the yes option and index 1 the no option. Their checked state maps to
	 * StepRecord.paused.
	 */
	private RadioButton[] yesNoRadios = new RadioButton[2];
	
	/**
	 * Started by toggleGpsUpdate, and stopped by stopGpsUpdate or onPause.
	 */
	private GpsLocator locationUpdater = new GpsLocator();
	
	public static void launch(Context context)
	{
		context.startActivity(new Intent(context, TimeDifferenceActivity.class));
	}
	
	@Override protected void applyLayoutPadding(boolean initialBuild, Rect padding, LinearLayout layout)
	{
		TextView textView;

		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
		// Margins are set on the params object already attached to the view, so they take effect
		// without calling setLayoutParams again. The same pattern repeats below.
		params.setMargins(5, 0, 0, 0);
		textView.setText(R.string.timeError);
		layout.addView(textView);
		
		errorInput = new EditText(this);
		errorInput.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(errorInput);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params = (LinearLayout.LayoutParams)textView.getLayoutParams();
		params.setMargins(5, 10, 0, 0);
		textView.setText(R.string.timeErrorAge);
		layout.addView(textView);

		hoursPassedValue = new TextView(this);
		hoursPassedValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params = (LinearLayout.LayoutParams)hoursPassedValue.getLayoutParams();
		params.setMargins(5, 0, 0, 0);
		layout.addView(hoursPassedValue);
		
		this.timeSourceValue = new TextView(this);
		timeSourceValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params = (LinearLayout.LayoutParams)timeSourceValue.getLayoutParams();
		params.setMargins(5, 10, 0, 0);
		layout.addView(timeSourceValue);
				
		// Three bordered boxes follow: the yes/no choice, the network roundtrip figures with their
		// update button, and the GPS satellite figures with their start/stop button.
		LinearLayout linearLayout = createBorderedLayoutWithMargin(this, 5);
		params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		params.setMargins(5, 10, 5, 0);
		linearLayout.setPadding(5, 5, 5, 5);
		layout.addView(linearLayout);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.timeErrorUse);
		linearLayout.addView(textView);
		
		RadioGroup group = new RadioGroup(this);
		group.setOrientation(LinearLayout.VERTICAL);
		group.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		for(int i = 0; i < yesNoRadios.length; i++)
		{
			this.yesNoRadios[i] = new RadioButton(this);
			// Ids 1 and 2 give the two buttons distinct ids inside the RadioGroup, which tracks
			// the checked button by id.
			this.yesNoRadios[i].setId(i + 1);
			this.yesNoRadios[i].setText(i == 0 ? R.string.yes : R.string.no);
			group.addView(yesNoRadios[i]);
		}
		linearLayout.addView(group);

		linearLayout = createBorderedLayoutWithMargin(this, 5);
		params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		params.setMargins(5, 5, 5, 0);
		linearLayout.setPadding(5, 5, 5, 5);
		layout.addView(linearLayout);
		
		TextView staticText = new TextView(this);
		staticText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		staticText.setText(R.string.timeErrorRoundtrip);
		linearLayout.addView(staticText);

		roundtripValue = new TextView(this);
		roundtripValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// "-" is shown until an update reports a value. The same holds for the other value fields
		// below.
		roundtripValue.setText("-");
		linearLayout.addView(roundtripValue);

		staticText = new TextView(this);
		staticText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		staticText.setText(R.string.timeError);
		linearLayout.addView(staticText);

		roundtripErrorValue = new TextView(this);
		roundtripErrorValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		roundtripErrorValue.setText("-");
		linearLayout.addView(roundtripErrorValue);

		netUpdateButton = new Button(this);
		netUpdateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		netUpdateButton.setText(R.string.timeErrorUpdateUsingNet);
		linearLayout.addView(netUpdateButton);
		
		netProgress = new ProgressBar(this);
		netProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Hidden until startNetUpdate shows it in place of the net button.
		netProgress.setVisibility(View.GONE);
		linearLayout.addView(netProgress);
		
		linearLayout = createBorderedLayoutWithMargin(this, 5);
		params = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
		params.setMargins(5, 5, 5, 0);
		linearLayout.setPadding(5, 5, 5, 5);
		layout.addView(linearLayout);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.timeErrorSatellitesInView);
		linearLayout.addView(textView);
		
		satellitesInViewValue = new TextView(this);
		satellitesInViewValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		satellitesInViewValue.setText("-");
		linearLayout.addView(satellitesInViewValue);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.timeErrorSatellitesSignal);
		linearLayout.addView(textView);
		
		satellitesSignalValue = new TextView(this);
		satellitesSignalValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		satellitesSignalValue.setText("-");
		linearLayout.addView(satellitesSignalValue);
		
		textView = new TextView(this);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setText(R.string.timeError);
		linearLayout.addView(textView);

		this.timeErrorValue = new TextView(this);
		this.timeErrorValue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.timeErrorValue.setText("-");
		linearLayout.addView(this.timeErrorValue);
	
		this.locationStatus = new TextView(this);
		locationStatus.setText(R.string.locationInvalid);
		locationStatus.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.addView(locationStatus);

		LinearLayout horizontalLayout = new LinearLayout(this);
		horizontalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params = (LinearLayout.LayoutParams)horizontalLayout.getLayoutParams();
		params.setMargins(0, 5, 0, 5);
		horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(horizontalLayout);
		
		this.gpsProgress = new ProgressBar(this);
		gpsProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Both GPS progress bars stay hidden until toggleGpsUpdate starts the locator
		// successfully.
		gpsProgress.setVisibility(View.GONE);
		horizontalLayout.addView(gpsProgress);

		gpsUpdateButton = new Button(this);
		gpsUpdateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		params = (LinearLayout.LayoutParams)gpsUpdateButton.getLayoutParams();
		// A weight of 1 lets the button take the row's free width between the two progress bars.
		params.weight = 1;
		gpsUpdateButton.setText(R.string.timeErrorUpdateUsingGps);
		horizontalLayout.addView(gpsUpdateButton);
		
		this.gpsSearchProgress = new ProgressBar(this);
		gpsSearchProgress.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		gpsSearchProgress.setVisibility(View.GONE);
		horizontalLayout.addView(gpsSearchProgress);
		
		// init logic
		errorInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		
		// The current record fills the form: stopped true selects the GPS source label and false
		// the network one, while paused picks the radio.
		StepRecord step = (StepRecord)Application.globalState.system.sensors.timeZoneData.readValue();
		// The field starts with InfoItemActivity's text for InfoType.TimeError. canSave keeps only
		// the digits and '-' characters from it when parsing.
		errorInput.setText(InfoItemActivity.getInfoText(InfoType.TimeError, null, this));
		this.hoursPassedValue.setText(InfoItemActivity.getInfoText(InfoType.TimeErrorHoursPassed, null, this));
		String timeSource = this.getResources().getString(R.string.timeErrorSource) + " - ";
		timeSource = step.stopped ?
			timeSource + this.getResources().getString(R.string.timeErrorSourceGps) :
			timeSource + this.getResources().getString(R.string.timeErrorSourceNetwork);
		this.timeSourceValue.setText(timeSource);
		
		// Exactly one radio ends up checked: yes (index 0) when paused is true, no (index 1) when
		// it is false.
		for(int i = 0; i < yesNoRadios.length; i++)
		{
			if((i == 0) && step.paused)
			{
				yesNoRadios[i].setChecked(true);
			}
			else if((i != 0) && !step.paused)
			{
				yesNoRadios[i].setChecked(true);
			}
		}
		
		netUpdateButton.setOnClickListener(new TimeDifferenceAddClickListener(this));
		gpsUpdateButton.setOnClickListener(new TimeDifferenceResetClickListener(this));
	}
	
	final void startNetUpdate()
	{
		// Disables the GPS button and swaps the net button for a spinner before the background
		// TimeDifferenceSaveTask starts. This method does not restore them.
		this.gpsUpdateButton.setEnabled(false);
		this.netUpdateButton.setVisibility(View.GONE);
		this.netProgress.setVisibility(View.VISIBLE);
	
		Application.instance.runInBackground(new TimeDifferenceSaveTask(this));
	}
	
	final void toggleGpsUpdate()
	{
		// The visibility of the GPS progress bar doubles as the running flag. When it is visible,
		// the locator is running and this tap stops it.
		if(gpsProgress.getVisibility() == View.VISIBLE)
		{
        	stopGpsUpdate();
		}
		else
		{
			// Resets the status before each start, so a location from an earlier run is not shown
			// as valid.
			this.locationStatus.setText(R.string.locationInvalid);
			// start returns null on success, or an error message otherwise. The message is shown
			// in a dialog, and the buttons stay as they were.
			String error = this.locationUpdater.start(new TimeDifferenceCallbacks(this));
			if(error != null)
			{
				Resources res = this.getResources();
				new ConfirmDialog
				(
					res.getString(R.string.attention),
					error
				)
				.show(this, null);
			}
			else
			{
				this.netUpdateButton.setEnabled(false);
				this.gpsUpdateButton.setText(R.string.stop);
				this.gpsProgress.setVisibility(View.VISIBLE);
				this.gpsSearchProgress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	final void stopGpsUpdate()
	{
		// Undoes every UI change that a successful start in toggleGpsUpdate made.
		this.locationUpdater.stop();
		this.netUpdateButton.setEnabled(true);
		this.gpsUpdateButton.setText(R.string.timeErrorUpdateUsingGps);
		this.gpsProgress.setVisibility(View.GONE);
		this.gpsSearchProgress.setVisibility(View.GONE);
	}
	
	void updateSatellites(int satellitesInView, int satellitesSignaling)
	{
		// Posts a TimeDifferenceShowValuesTask with both counts to the main thread instead of
		// touching views here. This lets callers on any thread use it.
		Application.instance.runOnMainThread(new TimeDifferenceShowValuesTask(this, satellitesInView, satellitesSignaling));
	}
	
	void showMessage(String message)
	{
		// Likewise hands the message to a TimeDifferenceErrorTask on the main thread.
		Application.instance.runOnMainThread(new TimeDifferenceErrorTask(this, message));
	}

	void updateTimeError(long timeError, boolean hasLocation)
	{
		// Sets views directly, so this method must be called on the main thread.
		this.timeErrorValue.setText("" + timeError);
		StepRecord step = (StepRecord)Application.globalState.system.sensors.timeZoneData.readValue();
		// Sets stopped on the live record returned by readValue, not on a copy. The next copy made
		// in canSave carries the flag, and a rebuilt form shows the GPS source label.
		step.stopped = true;
		if(hasLocation)
		{
			this.locationStatus.setText(R.string.locationValid);
		}
		else
		{
			this.locationStatus.setText(R.string.locationInvalid);
		}
	}
	
	@Override protected void onPause()
	{
		// Stops the locator when the screen leaves the foreground. Only the locator is stopped;
		// the buttons and progress bars keep their running state.
		this.locationUpdater.stop();
		this.paused = true;
		super.onPause();
	}
	
	@Override protected boolean canSave()
	{
		try
		{
			// Works on a copy, so the live record changes only through setValue after every parse
			// has succeeded.
			StepRecord step = ((StepRecord)Application.globalState.system.sensors.timeZoneData.readValue()).copy();
			String error = this.errorInput.getText().toString();
			StringBuilder builder = new StringBuilder();
			// Keeps only '-' and digits, so "-12 s" parses as -12. Text with no digits, or with
			// '-' in the middle such as "1-2", makes parseLong throw.
			for(int i = 0; i < error.length(); i++)
			{
				if((error.charAt(i) == '-') || Character.isDigit(error.charAt(i)))
				{
					builder.append(error.charAt(i));
				}
			}
			step.startTime = Long.parseLong(builder.toString());
			// Yes means paused is true, which matches the mapping used when the radios were
			// filled.
			if(yesNoRadios[0].isChecked())
			{
				step.paused = true;
			}
			else
			{
				step.paused = false;
			}
			
			Application.globalState.system.sensors.timeZoneData.setValue(step);
		}
		catch(CloneNotSupportedException e)
		{
			// After a clone failure nothing is stored, and the method falls through to return
			// true.
			Log.e("TimeStarterLog", "Unexpected clone error", e);
		}
		catch(NumberFormatException e)
		{
			Resources res = this.getResources();
			new ConfirmDialog
			(
				res.getString(R.string.attention),
				res.getString(R.string.timeErrorIncorrect)
			)
			.show(this, null);
			
			// A parse failure shows the timeErrorIncorrect dialog and keeps the form open.
			return false;
		}

		return true;
	}
}
