/*
 * Builds and saves the settings form for one timer kept in the app's serialized timer notification
 * data. applyLayoutPadding parses the stored list and looks up the entry named by the intent
 * extra. It fills every widget from that entry, or leaves defaults when there is none, and pairs
 * each check box or radio button with the bordered panel it shows or hides. The ring text views
 * keep the picked sound Uri in their tag; onActivityResult sets it for request codes 1 and 2,
 * which match the values handed to addSoundSettings. canSave validates the form, writes the
 * widgets back into a freshly parsed entry, re-serializes the list and resets or replaces the
 * globally selected timer when it was this one.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.RuleEntry;
import com.pelnemex.starter.action.TimerConfig;
import com.pelnemex.starter.action.TimerState;
import com.pelnemex.starter.delay.DurationAdapter;
import com.pelnemex.starter.state.base.OnOff;

import java.util.List;

/**
 * Overrides applyLayoutPadding to build the widgets and canSave to copy them back into a
 * TimerConfig.
 */
public class TimerActivity extends SettingsFormActivity
{
    private EditText nameEdit;

    /**
     * Code finds buttons by comparing these titles, not by index, so the order only sets which
     * radio id (index + 1) each button gets.
     */
    private static final int[] countTypeTitles = { R.string.countUpTimer, R.string.countDownTimer };
    private RadioButton[] countTypeButtons = new RadioButton[countTypeTitles.length];
    /**
     * Like countTypeTitles, entries are matched by title; the default selection and canSave both
     * look for whenShouldTimerStop by value.
     */
    private static final int[] durationModeTitles = { R.string.howLongShouldTimerWork, R.string.whenShouldTimerStop };

    // Light sleep intervals in milliseconds
    private static final int[] lightSleepIntervals = { 300000, 600000, 900000, 1200000, 1800000, 3600000 };

    private RadioButton[] durationModeButtons = new RadioButton[durationModeTitles.length];

    /**
     * Always shown in 24-hour mode, so its hour is 0 to 23 and feeds straight into the millisecond
     * total in canSave.
     */
    private TimePicker timePicker;
    
    private Spinner stopSoundSpinner;
    private Spinner vibrateDurationSpinner;
    private Spinner stopVibrateDurationSpinner;
    private Spinner vibrateIntervalSpinner;
    private Spinner ringIntervalSpinner;
    private Spinner lightSleepIntervalSpinner;

    private Spinner ringSoundSpinner;

    /**
     * Each check box maps to a config flag with a different name: vibrateEvery to soundEnabled,
     * vibroCounter to keepScreenOn, ringEvery to repeat, vibrateOnStop to alarmOn, ringOnStop to
     * silent, ringLoop to hidden, stopRingLoop to locked, lightSleep to autoReset.
     */
    private CheckBox vibrateEveryCheck;
    private CheckBox vibroCounterCheck;
    private CheckBox ringEveryCheck;
    private CheckBox vibrateOnStopCheck;
    private CheckBox ringOnStopCheck;
    private CheckBox ringLoopCheck;
    private CheckBox stopRingLoopCheck;
    private CheckBox lightSleepCheck;
    
    /**
     * The tag of each view holds the picked Uri, or null when none was picked; canSave refuses to
     * save when the matching ring check box is on and its tag is null.
     */
    private TextView ringUriView;
    private TextView stopRingUriView;

    /**
     * Passing a null timer opens an empty form for a new timer; otherwise the name is looked up
     * with TimerConfig.findByTag when the form is built and again in canSave.
     */
    public static void start(String timer, int requestCode, Activity parent)
    {
        final Intent form = new Intent(parent, TimerActivity.class);
        form.putExtra("timerNameExtraName", timer);
        parent.startActivityForResult(form, requestCode);
    }

    @Override
    protected void applyLayoutPadding(boolean samplePlayerMode, Rect layoutPad, LinearLayout layout)
    {
        timePicker = new TimePicker(this);
        
        // These three panels are shared by every TimerPanelsListener so a change of count type can
        // show or hide them together.
        final LinearLayout timerTimeSettingsLayout = createBorderedLayout(this);
        final LinearLayout stopBeepLayout = createBorderedLayout(this);
        final LinearLayout stopRingLayout = createBorderedLayout(this);
        
        final String timerParams = Application.instance.settings.getTimerNotificationData();
        
        final List timerItems = TimerConfig.parseList(timerParams);
        
        // Stays null when no name was passed or no stored entry matches, and every widget below
        // then keeps its default.
        TimerConfig config = null;

        Intent intent = getIntent();
        
        String selectedName = intent.getStringExtra("timerNameExtraName");
        
        if (selectedName != null)
        {
            config = (TimerConfig)TimerConfig.findByTag(selectedName, timerItems);
        }

        TextView text = new TextView(this);
        
        text.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setText(R.string.timerName);
        ((LinearLayout.LayoutParams)text.getLayoutParams()).setMargins(10, 0, 10, 0);
        
        layout.addView(text);
        
        nameEdit = new EditText(this);
        
        nameEdit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        ((LinearLayout.LayoutParams)nameEdit.getLayoutParams()).setMargins(10, 0, 10, 10);
        
        // A missing config or label gives the default name "1", the same label TimerListActivity
        // assigns to a lone unnamed timer.
        nameEdit.setText((config == null || config.label == null) ? "1" : config.label);
        
        layout.addView(nameEdit);
        
        RadioGroup timerTypeSelector = new RadioGroup(this);
        
        timerTypeSelector.setOrientation(RadioGroup.VERTICAL);
        
        timerTypeSelector.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        setBorder(timerTypeSelector);

        for (int i = 0; i < countTypeButtons.length; i++)
        {
            countTypeButtons[i] = new RadioButton(this);
            // Ids start at 1 and follow the array index; updateVisibility subtracts 1 to get back
            // to countTypeTitles.
            countTypeButtons[i].setId(i+1);
            countTypeButtons[i].setText(countTypeTitles[i]);
            countTypeButtons[i].setOnCheckedChangeListener(new TimerPanelsListener(this, timerTimeSettingsLayout, stopBeepLayout, stopRingLayout));
            timerTypeSelector.addView(countTypeButtons[i]);
        }

        layout.addView(timerTypeSelector);

        Resources res = getResources();

        // Beep settings interface
        vibrateEveryCheck = new CheckBox(this);
        vibrateEveryCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vibrateEveryCheck.setText(R.string.vibrateEvery);
        
        ((LinearLayout.LayoutParams)vibrateEveryCheck.getLayoutParams()).topMargin = 10;
        
        layout.addView(vibrateEveryCheck);
        
        if (config != null)
        {
            vibrateEveryCheck.setChecked(config.soundEnabled);
        }
        
        LinearLayout vibratePeriodicityLayout = createBorderedLayout(this);
        
        vibrateIntervalSpinner = new Spinner(this);
        // With no config -1 is passed, and addIntervalRow then changes the selection only if some
        // preset equals it.
        addIntervalRow(vibrateIntervalSpinner, (config == null) ? -1 : config.tickInterval, res, vibratePeriodicityLayout);

        vibrateDurationSpinner = new Spinner(this);
        // config.hours holds a spinner position, not a time; canSave writes it back from
        // getSelectedItemPosition.
        addDurationRow((config == null) ? -1 : config.hours, vibrateDurationSpinner, 10, vibratePeriodicityLayout);
        
        vibroCounterCheck = new CheckBox(this);
        vibroCounterCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vibroCounterCheck.setText(R.string.vibroCounter);
        
        ((LinearLayout.LayoutParams)vibroCounterCheck.getLayoutParams()).topMargin = 10;
        
        vibratePeriodicityLayout.addView(vibroCounterCheck);
        
        if (config != null && config.keepScreenOn)
        {
            vibroCounterCheck.setChecked(true);
        }

        layout.addView(vibratePeriodicityLayout);

        ringEveryCheck = new CheckBox(this);
        ringEveryCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ringEveryCheck.setText(R.string.ringEvery);
        
        layout.addView(ringEveryCheck);

        if (config != null && config.repeat)
        {
            ringEveryCheck.setChecked(true);
        }

        // 2. Ring duration settings
        LinearLayout ringDurationLayout = createBorderedLayout(this);
        
        ringIntervalSpinner = new Spinner(this);
        
        addIntervalRow(ringIntervalSpinner, (config == null) ? -1 : config.alarmInterval, res, ringDurationLayout);

        // config.title holds the ring Uri as a string, seconds a sound interval value and hidden
        // the loop flag; the value 1 is the request code onActivityResult routes to ringUriView.
        ringUriView = addSoundSettings(
                (config == null) ? null : config.title,
                (config == null) ? -1 : config.seconds,
                (config == null) ? false : config.hidden,
                ringSoundSpinner = new Spinner(this),
                ringLoopCheck = new CheckBox(this),
                ringDurationLayout,
                SoundActivity.soundIntervals,
                1,
                3);
        
        layout.addView(ringDurationLayout);

        // 3. Show vibrate on stop check-box
        vibrateOnStopCheck = new CheckBox(this);
        vibrateOnStopCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vibrateOnStopCheck.setText(R.string.vibrateOnStop);
        
        layout.addView(vibrateOnStopCheck);
        
        if (config != null && config.alarmOn)
        {
            vibrateOnStopCheck.setChecked(true);
        }
        
        // 4. Vibrate on stop settings
        stopVibrateDurationSpinner = new Spinner(this);        
        // config.minutes is likewise the stop vibrate spinner position.
        addDurationRow((config == null) ? -1 : config.minutes, stopVibrateDurationSpinner, 0, stopBeepLayout);

        layout.addView(stopBeepLayout);
        
        // 5. Show ring on stop check-box        
        ringOnStopCheck = new CheckBox(this);
        ringOnStopCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ringOnStopCheck.setText(R.string.ringOnStop);
        
        layout.addView(ringOnStopCheck);

        if (config != null && config.silent)
        {
            ringOnStopCheck.setChecked(true);
        }

        // Same layout for the stop ring, fed from note, milliseconds and locked; 2 is the request
        // code routed to stopRingUriView.
        stopRingUriView = addSoundSettings(
            (config == null) ? null : config.note,
            (config == null) ? -1 : config.milliseconds,
            (config == null) ? false : config.locked,
            stopSoundSpinner = new Spinner(this),
            stopRingLoopCheck = new CheckBox(this),
            stopRingLayout,
            SoundActivity.soundIntervals,
            2,
            4);

        layout.addView(stopRingLayout);

        // Setup listeners
        vibrateEveryCheck.setOnCheckedChangeListener(new TimerPanelToggleListener(this, vibratePeriodicityLayout));
        ringEveryCheck.setOnCheckedChangeListener(new TimerPanelSwitchListener(this, ringDurationLayout));
        vibrateOnStopCheck.setOnCheckedChangeListener(new TimerPanelCheckListener(this, stopBeepLayout));
        ringOnStopCheck.setOnCheckedChangeListener(new TimerPanelFlagListener(this, stopRingLayout));

        // Create radio group for count mode selection
        RadioGroup selector = new RadioGroup(this);
        
        selector.setOrientation(RadioGroup.VERTICAL);
        selector.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean hasSelection = false;

        for (int j = 0; j < durationModeButtons.length; j++)
        {
            durationModeButtons[j] = new RadioButton(this);
            durationModeButtons[j].setId(j+1);
            durationModeButtons[j].setText(durationModeTitles[j]);
            
            // Both buttons are handled whenever a config exists; hasSelection is true only when
            // the stored mode matches one of them, otherwise the default below applies.
            if (config != null)
            {
                if (durationModeTitles[j] == R.string.howLongShouldTimerWork)
                {
                    hasSelection = hasSelection || (config.mode == CountMode.CountDownInterval);
                    durationModeButtons[j].setChecked(config.mode == CountMode.CountDownInterval);
                }
                else if (durationModeTitles[j] == R.string.whenShouldTimerStop)
                {
                    hasSelection = hasSelection || (config.mode == CountMode.CountDownTillTime);
                    durationModeButtons[j].setChecked(config.mode == CountMode.CountDownTillTime);
                }
            }
            
            selector.addView(durationModeButtons[j]);
        }
        
        // New timers, and stored modes other than the two count-down ones, start with
        // whenShouldTimerStop checked, matching canSave's fallback to CountDownTillTime.
        if (!hasSelection)
        {
            for (int c = 0; c < durationModeButtons.length; c++)
            {
                if (durationModeTitles[c] == R.string.whenShouldTimerStop)
                {
                    durationModeButtons[c].setChecked(true);
                    break;
                }
            }
        }
        
        timerTimeSettingsLayout.addView(selector);
        timerTimeSettingsLayout.setGravity(Gravity.CENTER);
        
        // Add time picker
        timePicker.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        timerTimeSettingsLayout.addView(timePicker);
        
        ((LinearLayout.LayoutParams)timerTimeSettingsLayout.getLayoutParams()).topMargin = 20;
        
        layout.addView(timerTimeSettingsLayout);
        
        // Light sleep stage check-box
        lightSleepCheck = new CheckBox(this);
        lightSleepCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lightSleepCheck.setText(R.string.lightSleepStage);
        
        ((LinearLayout.LayoutParams)lightSleepCheck.getLayoutParams()).topMargin = 7;
        
        timerTimeSettingsLayout.addView(lightSleepCheck);
        
        if (config != null && config.autoReset)
        {
            lightSleepCheck.setChecked(true);
        }

        // Light sleep interval settings
        final LinearLayout lightSleepLayout = createBorderedLayout(this);

        TextView title = new TextView(this);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText(R.string.lightSleepInterval);
        
        lightSleepLayout.addView(title);

        lightSleepIntervalSpinner = new Spinner(this);        
        lightSleepIntervalSpinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The adapter is built from the same array that canSave indexes, so spinner position i
        // stands for lightSleepIntervals[i].
        lightSleepIntervalSpinner.setAdapter(new DurationAdapter(lightSleepIntervals, this));

        // Look for light sleep interval in config
        if (config != null)
        {
            // A stored value not in the array leaves the spinner on its default position.
            for (int i = 0; i < lightSleepIntervals.length; i++)
            {
                if (lightSleepIntervals[i] == config.maxDuration)
                {
                    lightSleepIntervalSpinner.setSelection(i);
                    break;
                }
            }
        }

        lightSleepLayout.addView(lightSleepIntervalSpinner);

        lightSleepCheck.setOnCheckedChangeListener(new TimerPanelChangeListener(this, lightSleepLayout));

        timerTimeSettingsLayout.addView(lightSleepLayout);

        // With no config only these first two panels are hidden here; the other three keep their
        // initial visibility.
        if (config != null)
        {
            setVisible(ringDurationLayout, config.repeat);
        }
        else
        {
            setVisible(ringDurationLayout, false);
        }
        
        if (config != null)
        {
            setVisible(vibratePeriodicityLayout, config.soundEnabled);
        }
        else
        {
            setVisible(vibratePeriodicityLayout, false);
        }
        
        if (config != null)
        {
            setVisible(stopRingLayout, config.silent);
        }
        
        if (config != null)
        {
            setVisible(stopBeepLayout, config.alarmOn);
        }

        if (config != null)
        {
            setVisible(lightSleepLayout, config.autoReset);
        }
        
        // A timer counts down when either stored time is positive, so the count type buttons are
        // set from the data, not from mode.
        final boolean countDown = ((config != null) && ((config.minValue > 0) || (config.maxValue > 0)));
        
        // Show appropriate timer type
        for (int i = 0; i < countTypeButtons.length; i++)
        {
            if (countTypeTitles[i] == R.string.countDownTimer)
            {
                // The TimerPanelsListener attached above fires on any state change here, so the
                // panels follow the stored count type.
                countTypeButtons[i].setChecked(countDown);
            }
            else
            {
                countTypeButtons[i].setChecked(!countDown);
            }
        }
        
        timePicker.setIs24HourView(true);

        if (countDown)
        {
            // Interval timers store the time in minValue and till-time timers in maxValue; if both
            // are nonzero, maxValue wins.
            int value = config.minValue;
            
            if (config.maxValue != 0)
                value = config.maxValue;
            
            // Example: 5,400,000 ms is 5,400 s or 90 min, giving hours 1 and minutes 90 - 60 = 30.
            final int hours = (value / 1000) / 60 / 60;
            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(((value / 1000) / 60) - (hours * 60));
        }
    }
    
    /**
     * Runs for whichever count-type button changed; both branches give the same layout for either
     * button, because a radio change unchecks one as it checks the other.
     */
    void updateVisibility(
            LinearLayout timerTimeSettingsLayout,
            LinearLayout stopBeepLayout,
            LinearLayout stopRingLayout,
            CompoundButton buttonView,
            boolean isChecked)
    {
        final int selectedItem = buttonView.getId()-1;
    
        final int selectedTitle = countTypeTitles[selectedItem];
        
        // Shows the time settings when the count-down button becomes checked or the count-up
        // button becomes unchecked; e.g. count-up with isChecked false means count-down is now
        // active.
        if ((selectedTitle == R.string.countDownTimer) ? isChecked : !isChecked)
        {
            // Make time setting interface visible
            timerTimeSettingsLayout.setVisibility(View.VISIBLE);
            vibrateOnStopCheck.setVisibility(View.VISIBLE);
            ringOnStopCheck.setVisibility(View.VISIBLE);
            
            // On show, the stop panels follow their own check boxes instead of simply becoming
            // visible.
            setVisible(stopBeepLayout, vibrateOnStopCheck.isChecked());
            setVisible(stopRingLayout, ringOnStopCheck.isChecked());
        }
        else
        {
            // Hide time setting interface
            timerTimeSettingsLayout.setVisibility(View.GONE);
            vibrateOnStopCheck.setVisibility(View.GONE);
            ringOnStopCheck.setVisibility(View.GONE);
            stopBeepLayout.setVisibility(View.GONE);
            stopRingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * index is a position in TimerActionAdapter, -1 when no config exists; a topMargin of 0 leaves
     * the title's default margin.
     */
    private void addDurationRow(final int index, final Spinner durationSpinner, int topMargin, LinearLayout parentLayout)
    {
        TextView title;
        
        title = new TextView(this);
        title.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setText(R.string.duration);
        
        if (topMargin != 0)
        {
            ((LinearLayout.LayoutParams)title.getLayoutParams()).topMargin = topMargin;
        }
        
        parentLayout.addView(title);

        durationSpinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        durationSpinner.setAdapter(new TimerActionAdapter(this));
        durationSpinner.setSelection(index);
        
        parentLayout.addView(durationSpinner);
    }

    /**
     * Selects the first preset equal to value; with no match the spinner keeps its default
     * selection.
     */
    private void addIntervalRow(Spinner spinner, int value, Resources res, LinearLayout parentLayout)
    {
        spinner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        spinner.setAdapter(new DurationAdapter(TimerConfig.PRESET_INTERVALS, this));
        
        for (int i = 0; i < TimerConfig.PRESET_INTERVALS.length; i++)
        {
            if (TimerConfig.PRESET_INTERVALS[i] == value)
            {
                spinner.setSelection(i);
                break;
            }
        }
        
        parentLayout.addView(spinner);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick leaves the current title and Uri untouched.
        if (resultCode == RESULT_OK)
        {
            final Uri uri = getPickedRingtoneUri(data);
            // A null Uri gives an empty title and also clears the tag below, so canSave treats the
            // sound as not set.
            final String title = (uri == null) ? "" : getRingtoneTitle(uri, this);

            TextView albumFlipper;

            switch (requestCode)
            {
                case 1:
                {
                    albumFlipper = ringUriView;
                    break;
                }
                case 2:
                {
                    albumFlipper = stopRingUriView;
                    break;
                }
                default:
                {
                    // Only codes 1 and 2 are expected here; any other code with RESULT_OK throws.
                    throw new IllegalArgumentException("onActivityResult, Illegal request code - " + requestCode);
                }
            }

            albumFlipper.setText(title);
            albumFlipper.setTag(uri);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE so hidden panels take no space in the layout.
     */
    void setVisible(View view, boolean visible)
    {
        if (visible)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, after a toast, on a blank name, a duplicate name or a checked ring without a
     * sound; otherwise persists the timer and returns true.
     */
    @Override
    protected boolean canSave()
    {
        final String name = nameEdit.getText().toString();
        
        // Whitespace-only names are rejected, but the name is stored untrimmed.
        if (name.trim().equals(""))
        {
            Toast.makeText(
                Application.instance, 
                R.string.no_name_specified,
                Toast.LENGTH_SHORT).show();
            
            return false;    
        }
        
        TimerConfig config = null;
        
        final String timerParams = Application.instance.settings.getTimerNotificationData();
        
        // Parsed again so that the config found below is an element of this list, and editing it
        // in place changes what joinList writes.
        List timerItems = TimerConfig.parseList(timerParams);

        Intent intent = getIntent();
        
        String selectedName = intent.getStringExtra("timerNameExtraName");
        
        if (selectedName != null)
        {
            config = (TimerConfig)TimerConfig.findByTag(selectedName, timerItems);
        }
        
        List allItems = RuleEntry.parseRules(Application.instance.settings.getConditionalTimersData());

        // The uniqueness check across conditional rules and timers is skipped when an existing
        // timer keeps its own label.
        if ((config == null || !name.equals(config.label)) && !ConditionalTimerActivity.isNameUnique(name, allItems, timerItems, this))
        {
            return false;
        }
        
        final Uri uri = (Uri)ringUriView.getTag();
        final Uri stopUri = (Uri)stopRingUriView.getTag();
        
        if (ringEveryCheck.isChecked() && uri == null)
        {
            Toast.makeText(
                    Application.instance, 
                    R.string.ringEveryIsNotSet,
                    Toast.LENGTH_SHORT).show();
                
                return false;            
        }

        if (ringOnStopCheck.isChecked() && stopUri == null)
        {
            Toast.makeText(
                    Application.instance, 
                    R.string.ringOnStopIsNotSet,
                    Toast.LENGTH_SHORT).show();
                
                return false;            
        }

        boolean isNew = false;
        
        if (config == null)
        {
            config = new TimerConfig();
            isNew = true;
        }
        
        // For a new timer there is no old label, so the new name stands in when matching the
        // running timer below.
        final String previousLabel = (config.label == null) ? name : config.label;
        
        config.label = name;
        
        // Starting from CountUp with both values 0 means a count-up save stores 0 in both, which
        // applyLayoutPadding reads back as count-up.
        config.mode = CountMode.CountUp;
        
        config.minValue = 0;
        config.maxValue = 0;

        for (int i = 0; i < countTypeButtons.length; i++)
        {
            if (countTypeTitles[i] == R.string.countDownTimer)
            {
                if (countTypeButtons[i].isChecked())
                {
                    // Example: 1:30 gives 3,600,000 + 1,800,000 = 5,400,000 ms; the largest value,
                    // 23:59, is 86,340,000 and fits in an int.
                    int ms = (timePicker.getCurrentHour()*60*60*1000) + (timePicker.getCurrentMinute()*60*1000);
                    
                    for (int j = 0; j < durationModeButtons.length; j++)
                    {
                        if (durationModeTitles[j] == R.string.howLongShouldTimerWork)
                        {
                            if (durationModeButtons[j].isChecked())
                            {
                                config.minValue = ms;
                                config.mode = CountMode.CountDownInterval;
                                break;
                            }
                        }
                        else if (durationModeTitles[j] == R.string.whenShouldTimerStop)
                        {
                            if (durationModeButtons[j].isChecked())
                            {
                                config.maxValue = ms;
                                config.mode = CountMode.CountDownTillTime;
                                break;
                            }
                        }
                    }
                    
                    // If neither duration button is checked, the mode falls back to counting down
                    // until a time, but maxValue stays 0.
                    if (config.mode == CountMode.CountUp)
                    {
                        config.mode = CountMode.CountDownTillTime;
                    }
                }
                // Leaves the loop once the count-down button is found, whether or not it was
                // checked.
                break;
            }
        }

        // Positions are stored as-is; the array lookups below assume each spinner's positions line
        // up with the array they index.
        config.minutes = stopVibrateDurationSpinner.getSelectedItemPosition();
        config.hours = vibrateDurationSpinner.getSelectedItemPosition();
        config.seconds = SoundActivity.soundIntervals[ringSoundSpinner.getSelectedItemPosition()];
        config.milliseconds = SoundActivity.soundIntervals[stopSoundSpinner.getSelectedItemPosition()];
        config.hidden = ringLoopCheck.isChecked();
        config.locked = stopRingLoopCheck.isChecked();
        config.repeat = ringEveryCheck.isChecked();
        config.silent = ringOnStopCheck.isChecked();
        config.alarmInterval = TimerConfig.PRESET_INTERVALS[ringIntervalSpinner.getSelectedItemPosition()];
        config.tickInterval = TimerConfig.PRESET_INTERVALS[vibrateIntervalSpinner.getSelectedItemPosition()];
        config.soundEnabled = vibrateEveryCheck.isChecked();
        config.alarmOn = vibrateOnStopCheck.isChecked();
        config.keepScreenOn = vibroCounterCheck.isChecked();
        config.autoReset = lightSleepCheck.isChecked();
        config.maxDuration = lightSleepIntervals[lightSleepIntervalSpinner.getSelectedItemPosition()];
        
        // With no picked Uri the previously stored string is kept.
        if (uri != null)
        {
            config.title = uri.toString();
        }

        if (stopUri != null)
        {
            config.note = stopUri.toString();
        }

        // Existing configs were changed in place, so only a new one needs adding before the list
        // is serialized.
        if (isNew)
        {
            timerItems.add(config);
        }
        
        Application.instance.settings.setTimerNotificationData(TimerConfig.joinList(timerItems));
        
        // A running timer with this timer's old label is reset so it does not keep counting with
        // outdated settings.
        if (Application.globalState.timers.sensorHub.mode.readValue() == TimerState.Started && 
            previousLabel.equals(((CountTimer)Application.globalState.timers.sensorHub.selected.readValue()).label))
        {
            Application.globalState.timers.sensorHub.mode.setValue(TimerState.Reset);
            
            if (OnOff.isOn(Application.globalState.system.screen))
            {
                Toast.makeText(
                        Application.instance,
                        R.string.timerReset,
                        Toast.LENGTH_SHORT).show();                
            }
        }
        
        // The selected timer is swapped for the edited config so it carries the new label and
        // settings.
        if (Application.globalState.timers.sensorHub.selected.readValue() != null &&
            ((CountTimer)Application.globalState.timers.sensorHub.selected.readValue()).label.equals(previousLabel))
        {
            Application.globalState.timers.sensorHub.selected.setValue(config);
        }
        
        // RESULT_OK makes TimerListActivity reload its list.
        setResult(RESULT_OK);
        
        return true;
    }

    /**
     * values() returns a new array on each call, so it is read once into this static field.
     */
    static final TimerKind[] allModes = TimerKind.values();

}
