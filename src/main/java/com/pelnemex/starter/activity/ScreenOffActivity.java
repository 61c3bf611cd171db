/*
 * Shows a form for picking a screen-off interval from a fixed list and, optionally, a second
 * interval, then hands both back as result extras. When the launching intent's back-action flag is
 * false, the form also shows a checkbox and a button. The button starts a nested copy of this
 * activity with that flag set to true, so the nested copy shows only the interval list. The nested
 * copy's chosen interval comes back through onActivityResult and is stored in secondInterval.
 * canSave writes both values into the result intent, which the static getters read.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelnemex.starter.R;

public class ScreenOffActivity extends SettingsFormActivity {
    /**
     * Entries are in milliseconds, with -1 for the system setting and 0 for no screen off. The
     * radio button at index i gets id i + 1, which canSave turns back into an index.
     */
    private static final int[] screenOffIntervals = new int[]{-1, 0, 5000, 10000, 20000, 40000, 60000,
            120000, 5 * 60000, 10 * 60000, 30 * 60000, 60 * 60000};
    private CheckBox actionCheckBox;
    private Button timeoutButton;

    private RadioButton[] intervalButtons = new RadioButton[screenOffIntervals.length];
    /**
     * -2 means no second interval is set. It matches the default in getSecondInterval, so a caller
     * reading the result sees -2 when none was chosen.
     */
    private int secondInterval = -2;

    public static void start(int interval, boolean launchedFromTarget, int requestCode, Activity activity) {
        Intent intent = new Intent(activity, ScreenOffActivity.class);
        intent.putExtra("intervalExtraName", interval);
        intent.putExtra("isBackActionExtraName", launchedFromTarget);
        activity.startActivityForResult(intent, requestCode);
    }

    public static int getInterval(Intent data) {
        return data.getIntExtra("intervalExtraName", -1);
    }

    public static int getSecondInterval(Intent data) {
        return data.getIntExtra("secondIntervalExtraName", -2);
    }

    @Override
    protected void applyLayoutPadding(boolean landscape, Rect padding, LinearLayout layout) {
        // A missing extra defaults to 0, so the "no screen off" entry is preselected.
        int interval = getIntent().getIntExtra("intervalExtraName", 0);
        // The nested copy started by launch() sets this flag, so it skips these controls and
        // timeoutButton stays null there.
        if (!getIntent().getBooleanExtra("isBackActionExtraName", false)) {

            actionCheckBox = new CheckBox(this);
            actionCheckBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            actionCheckBox.setText(R.string.second_screen_off_action);
            layout.addView(actionCheckBox);

            timeoutButton = new Button(this);
            timeoutButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            timeoutButton.setText(R.string.notSet);
            // The button stays disabled until the checkbox is checked, which setSecondEnabled
            // handles through the check listener.
            timeoutButton.setEnabled(false);
            ((LinearLayout.LayoutParams) timeoutButton.getLayoutParams()).bottomMargin = 20;
            layout.addView(timeoutButton);
            timeoutButton.setOnClickListener(new ScreenOffClickListener(this));

            actionCheckBox.setOnCheckedChangeListener(new ScreenOffCheckListener(this));
        }

        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(RadioGroup.VERTICAL);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((LinearLayout.LayoutParams) radioGroup.getLayoutParams()).bottomMargin = 0;
        Resources resources = getResources();
        for (int i = 0; i < intervalButtons.length; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i + 1);
            radioButton.setText(formatInterval(screenOffIntervals[i], resources));
            // The values are distinct, so at most one button starts checked. An interval not in
            // the list leaves none checked.
            if (interval == screenOffIntervals[i]) radioButton.setChecked(true);
            intervalButtons[i] = radioButton;
            radioGroup.addView(radioButton);
        }
        layout.addView(radioGroup);
    }

    void setSecondEnabled(boolean selected) {
        if (selected) {
            timeoutButton.setEnabled(true);
        } else {
            timeoutButton.setEnabled(false);
            timeoutButton.setText(R.string.notSet);
            secondInterval = -2;
        }
    }

    final void launch() {
        // Passing true makes the nested form show only the interval list. Request code 1 sends its
        // result back to onActivityResult below.
        ScreenOffActivity.start(getIntent().getIntExtra("intervalExtraName", 0), true, 1, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any RESULT_OK result is read here as the nested form's primary interval, which
            // becomes this form's second interval.
            secondInterval = ScreenOffActivity.getInterval(data);
            timeoutButton.setText(formatInterval(secondInterval, getResources()));
        }
    }

    public static String formatInterval(int interval, Resources res) {
        // The checks run in order. 0 and -1 get fixed labels. 5000 is below 60000 and shows as "5
        // seconds". 120000 is below 3600000 and gives 120000/1000/60 = 2 minutes. 3600000 gives 1
        // hour.
        return interval == 0 ? res.getString(R.string.no_screen_off) :
                interval == -1 ? res.getString(R.string.system_screen_off) :
                        interval < 60000 ?
                                interval / 1000 + " " + res.getString(R.string.seconds) :
                                interval < 60 * 60000 ?
                                        interval / 1000 / 60 + " " + res.getString(R.string.minutes) :
                                        interval / 1000 / 3600 + " " + res.getString(R.string.hours);
    }

    @Override
    protected boolean canSave() {
        for (int i = 0; i < intervalButtons.length; i++) {
            if (intervalButtons[i].isChecked()) {
                Intent intent = new Intent();
                // The checked button's id minus one gives its index into screenOffIntervals.
                intent.putExtra("intervalExtraName", screenOffIntervals[intervalButtons[i].getId() - 1]);
                intent.putExtra("secondIntervalExtraName", secondInterval);
                setResult(Activity.RESULT_OK, intent);
                break;
            }
        }
        // Returns true even when no button is checked, in which case no result is set here.
        return true;
    }
}
