/*
 * Settings screen for speaking the current time, built entirely in code: TTS check and install
 * buttons, a speed radio group, a 24-hour check box, check boxes for speaking after screen-on or
 * on face, and an ordered list of phrase words that can each be checked. onResume fills the views
 * from Application.instance.settings and onPause writes them back, so the stored values reflect
 * the screen as it was when it last left the foreground. Phrase words are reordered by tapping one
 * row to select it and then another to swap the two. The static announceTime reads the same stored
 * sequence and speaks the phrase for the current time.
 */
package com.pelnemex.starter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.support.TimePhraseBuilder;
import com.pelnemex.starter.support.TimeWordId;

import java.util.Calendar;

public class SpeakTimeActivity extends ThemedActivity {

	/**
	 * One radio button per TalkSpeed constant, each tagged with its constant so onPause and
	 * onResume can map between buttons and speeds.
	 */
	private RadioButton[] speedButtons = new RadioButton[TalkSpeed.values().length];
	private CheckBox screenOnCheck;
	private CheckBox time24Check;
	/**
	 * Holds the phrase word check boxes in display order; swapDays keeps this order in step with
	 * the rows, and onPause saves it.
	 */
	private CheckBox[] dayChecks;
	private CheckBox faceCheck;
	
	public static void start(Context context) {
		Intent intent = new Intent(context, SpeakTimeActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void initContent() {
		// In dark mode the content gets wider side margins and a third of the display height as
		// space above the first label and below the settings block.
		boolean extraMargin = isEffectiveDarkMode();
		Rect displayRect = getDisplayRect(this);
		int h = displayRect.bottom - displayRect.top;
		
		int sidePadding = extraMargin ? 12 : 5;
		
		ScrollView scroller = new ScrollView(this);
		scroller.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
	
		//================= CHECK TTS AVAILABILITY (OR ENGINE INSTALL)
		TextView textLabel = new TextView(this);
		textLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// With a 1200-pixel-tall display the top margin becomes 400 pixels in dark mode, otherwise
		// it is 10.
		if (extraMargin)
			((LayoutParams)textLabel.getLayoutParams()).topMargin = h/3;
		else
			((LayoutParams)textLabel.getLayoutParams()).topMargin = 10;
		textLabel.setText(R.string.tts);
		layout.addView(textLabel);
		LinearLayout ttsLayout = new LinearLayout(this);
		ttsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ttsLayout.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)ttsLayout.getLayoutParams()).setMargins(sidePadding, 5, sidePadding, 5);
		setBorder(ttsLayout);
		layout.addView(ttsLayout);
		Button buttonCheckTts = new Button(this);
		buttonCheckTts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonCheckTts.setText(R.string.ttsCheck);
		ttsLayout.addView(buttonCheckTts);
		Button buttonInstallTts = new Button(this);
		buttonInstallTts.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonInstallTts.setText(R.string.ttsInstall);
		ttsLayout.addView(buttonInstallTts);

		buttonCheckTts.setOnClickListener(new SpeakTimeSettingsClickListener(this));
		buttonInstallTts.setOnClickListener(new SpeakTimeInstallDataClickListener(this));

		//============ SPEAKING SPEED
		TextView textSpeed = new TextView(this);
		textSpeed.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textSpeed.setText(R.string.timeTalkSpeed);
		layout.addView(textSpeed);

		RadioGroup groupSpeed = new RadioGroup(this);
		groupSpeed.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		groupSpeed.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)groupSpeed.getLayoutParams()).setMargins(sidePadding, 5, sidePadding, 5);
		setBorder(groupSpeed);
		layout.addView(groupSpeed);
		
		TalkSpeed[] speeds = TalkSpeed.values();
		for (int i=0; i<speeds.length; i++) {
			TalkSpeed speed = speeds[i]; 
			speedButtons[i] = new RadioButton(this);
			// Ids start at 1 so every button in the group has a distinct positive id for the
			// group's single-choice tracking.
			speedButtons[i].setId(i+1);
			speedButtons[i].setTag(speed); 
			speedButtons[i].setText(speed.labelRes); 
			speedButtons[i].setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			groupSpeed.addView(speedButtons[i]);
			// Standard is only the default; onResume checks the saved speed afterwards when one is
			// stored.
			if (speed == TalkSpeed.Standard)
				speedButtons[i].setChecked(true);
		}
		
		time24Check = new CheckBox(this);
		time24Check.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		time24Check.setText(R.string.talk24TimeFormat);
		((LayoutParams)time24Check.getLayoutParams()).bottomMargin = 5;
		layout.addView(time24Check);		

		//============ SPEAK IF SCREEN IS ON (OR FACE UP(DOWN))
		TextView textPrefix = new TextView(this);
		textPrefix.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		textPrefix.setText(R.string.talkOnPrefix);
		layout.addView(textPrefix);
		
		LinearLayout settingsLayout = new LinearLayout(this);
		settingsLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		settingsLayout.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)settingsLayout.getLayoutParams()).setMargins(sidePadding, 5, sidePadding, 5);
		setBorder(settingsLayout);
		layout.addView(settingsLayout);
		
		screenOnCheck = new CheckBox(this);
		screenOnCheck.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		screenOnCheck.setText(R.string.talkAfterScreenOn);
		settingsLayout.addView(screenOnCheck);
		faceCheck = new CheckBox(this);
		faceCheck.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		faceCheck.setText(R.string.talkOnFace);
		settingsLayout.addView(faceCheck);

		//============ TIME PHRASE PARTS
		TextView textPhrase = new TextView(this);
		textPhrase.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textPhrase.setText(R.string.timeTalkPhrase);
		textPhrase.setGravity(Gravity.CENTER);
		((LayoutParams)textPhrase.getLayoutParams()).topMargin = 5;
		layout.addView(textPhrase);
		
		LinearLayout phraseLayout = new LinearLayout(this);
		phraseLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		phraseLayout.setOrientation(LinearLayout.VERTICAL);
		((LayoutParams)phraseLayout.getLayoutParams()).setMargins(sidePadding, 5, sidePadding, 5);
		setBorder(phraseLayout);
		layout.addView(phraseLayout);
		
		
		// One phrase row per TimeWordId; each box's text, word tag and checked state are set only
		// in onResume from the saved sequence.
		dayChecks = new CheckBox[TimeWordId.values().length];
		// Row height is a twentieth of the display height but at least 30, so 480 gives 24, raised
		// to 30, while 1200 gives 60.
		int viewHeight = h/20;
		if (viewHeight < 30)
			viewHeight = 30;
		for (int i=0; i<dayChecks.length; i++) {
			LinearLayout dayLayout = new LinearLayout(this); 
			dayLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight));
			dayLayout.setOrientation(LinearLayout.HORIZONTAL);
			dayLayout.setGravity(Gravity.CENTER_VERTICAL);
			dayChecks[i] = new CheckBox(this);
			dayChecks[i].setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			dayLayout.addView(dayChecks[i]);
			setGradient(dayLayout);
			phraseLayout.addView(dayLayout);
			// The listener sits on the row, not the check box, so tapping the box toggles its
			// check while tapping elsewhere on the row selects it for reordering.
			dayLayout.setOnClickListener(new SpeakTimeLayoutClickListener(this, phraseLayout));
		}
		
		
		if (extraMargin)
			((LayoutParams)settingsLayout.getLayoutParams()).bottomMargin = (displayRect.bottom - displayRect.top)/3;
		
		scroller.addView(layout);
		setContentView(scroller);
	}

	/**
	 * A row's selection lives in its tag: true when selected, null when not, so tapping an
	 * unselected row selects it or swaps it, and tapping a selected row clears it.
	 */
	void toggleDaySelection(View v, LinearLayout phraseLayout) {
		Boolean selected = (Boolean)v.getTag();
		if (selected == null || !selected)
			selectDay(v, phraseLayout);
		else
			setDaySelected(v, false);
	}

	// a second tap on another row moves the selected row there
	private void selectDay(View v, LinearLayout phraseLayout) {
		// Finds v's index among the rows, then looks for a row that is already selected; if one
		// exists it is cleared and swapped with v, otherwise v becomes selected. For example, with
		// row 2 selected, tapping row 5 clears row 2 and exchanges rows 2 and 5.
		int position = -1;
		for (int i=0; i<phraseLayout.getChildCount(); i++)
			if (phraseLayout.getChildAt(i) == v) {
				position = i;
				break;
			}
		for (int i=0; i<phraseLayout.getChildCount(); i++) {
			View c = phraseLayout.getChildAt(i);
			Boolean selected = (Boolean)c.getTag();
			if (selected != null && selected) {
				setDaySelected(c, false);
				swapDays(position, i, phraseLayout);
				return;
			}
		}
		setDaySelected(v, true);
	}

	/**
	 * Swaps both the check boxes in dayChecks and the row views in the layout, so the array keeps
	 * matching what is shown.
	 */
	private void swapDays(int pos1, int pos2, LinearLayout phraseLayout) {
		CheckBox check = dayChecks[pos1];
		dayChecks[pos1] = dayChecks[pos2];
		dayChecks[pos2] = check;
		int low = Math.min(pos1, pos2), high = Math.max(pos1, pos2);
		View lowView = phraseLayout.getChildAt(low);
		View highView = phraseLayout.getChildAt(high);
		// The higher index is removed first so the lower index still points at the right row;
		// re-adding highView at low and then lowView at high restores the child count, e.g. low 2
		// and high 5 puts the old row 5 at 2 and the old row 2 at 5.
		phraseLayout.removeViewAt(high);
		phraseLayout.removeViewAt(low);
		phraseLayout.addView(highView, low);
		phraseLayout.addView(lowView, high);
	}

	/**
	 * Selection is shown by switching between the normal and selected gradient backgrounds and
	 * recorded in the view tag.
	 */
	private void setDaySelected(View v, boolean selected) {
		if (!selected) {
			setGradient(v);
			v.setTag(null);
		}else {
			setSelectedGradient(v);
			v.setTag(true);
		}
	}

	@Override
	protected void onPause() {
		Application.instance.settings.setTalkTimeAfterScreenOn(screenOnCheck.isChecked());
		Application.instance.settings.setTalkTimeOnFace(faceCheck.isChecked());
		// The store keeps a 12-hour flag, so the 24-hour box is saved inverted here and read back
		// inverted in onResume.
		Application.instance.settings.setTalkTime12Hours(!time24Check.isChecked());
                
		// Words are taken from the check box tags in display order, so reordering rows changes the
		// saved sequence.
		TimeWordId[] alldays = new TimeWordId[dayChecks.length];
		boolean[] checkds = new boolean[dayChecks.length];
		for (int i=0; i<dayChecks.length; i++) {
			alldays[i] = (TimeWordId)dayChecks[i].getTag();
			if (dayChecks[i].isChecked())
				checkds[i] = true;
		}
		String timePhrase = TimePhraseBuilder.encodePhrase(alldays, checkds);
		Application.instance.settings.setTimeTalkSequence(timePhrase);
		
		// Saves the checked speed both by enum name, for restoring here, and as a rate multiplier
		// for the speech output.
		for (int i=0; i<speedButtons.length; i++) {
			if (speedButtons[i].isChecked()) {
				TalkSpeed speed = (TalkSpeed)speedButtons[i].getTag();
				if (speed != null) {
					Application.instance.settings.setTalkTimeSpeed(speed.toString());
					Application.instance.dataStore.setSpeechRate(speed.speedMultiplier);
				}
				break;
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		screenOnCheck.setChecked(Application.instance.settings.isTalkTimeAfterScreenOn());
		faceCheck.setChecked(Application.instance.settings.isTalkTimeOnFace());
        time24Check.setChecked(!Application.instance.settings.isTalkTime12Hours());
                
		String phrase = Application.instance.settings.getTimeTalkSequence();
		
		TimeWordId[] alldays = new TimeWordId[dayChecks.length];
		boolean[] checkds = new boolean[dayChecks.length];
		// decodePhrase fills the word order and checked flags, which then label, tag and check
		// each box in that order.
		TimePhraseBuilder.decodePhrase(phrase, alldays, checkds);
		for (int i=0; i<dayChecks.length; i++) {
			dayChecks[i].setText(alldays[i].resId);
			dayChecks[i].setTag(alldays[i]);
			dayChecks[i].setChecked(checkds[i]);
		}
		
		String speedName = Application.instance.settings.getTalkTimeSpeed();
		// An unknown stored name makes valueOf throw; the exception is logged and the default
		// speed stays checked.
		if (speedName != null)
			try {
				TalkSpeed speed = TalkSpeed.valueOf(speedName);
				for (int i=0; i<speedButtons.length; i++) {
					if (speed == (TalkSpeed)speedButtons[i].getTag()) {
						speedButtons[i].setChecked(true);
						break;
					}
				}
			}catch (Exception e) {
				Log.i("TimeStarterLog", "Incorrect time speaking speed - " + speedName);
			}
	}
	
	/**
	 * Decodes the stored sequence, keeps the checked words in stored order, and speaks the phrase
	 * built for the current time with the saved 12- or 24-hour choice.
	 */
	public static void announceTime() {
		Calendar cal = Calendar.getInstance();
		String phrase = Application.instance.settings.getTimeTalkSequence();
		TimeWordId[] alldays = TimeWordId.values();
		boolean[] checkds = new boolean[alldays.length];
		TimePhraseBuilder.decodePhrase(phrase, alldays, checkds);
		// A counting pass sizes the array exactly; with five words of which the first and fourth
		// are checked, checkedDays holds those two in that order.
		int checksCounter = 0;
		for (int i=0; i<alldays.length; i++)
			if (checkds[i])
				checksCounter++;
		TimeWordId[] checkedDays = new TimeWordId[checksCounter];
		for (int i=0, counter=0; i<alldays.length; i++)
			if (checkds[i])
				checkedDays[counter++] = alldays[i]; 
		String phrase0 = TimePhraseBuilder.buildPhrase(cal, !Application.instance.settings.isTalkTime12Hours(), checkedDays);
		Application.instance.dataStore.speak(phrase0);
		}

	/**
	 * Row click handler that passes the tapped row and the row container back to the activity.
	 */
	private static class SpeakTimeLayoutClickListener implements View.OnClickListener {

		private SpeakTimeActivity activity;
		private LinearLayout phraseLayout;

		SpeakTimeLayoutClickListener(SpeakTimeActivity activity, LinearLayout phraseLayout) {
			this.activity = activity;
			this.phraseLayout = phraseLayout;
		}

		@Override
		public void onClick(View v) {
			activity.toggleDaySelection(v, phraseLayout);
		}
	}

}
