/*
 * Shows a form for alert sound settings: a sound source, a repeat interval, repeat and random
 * checkboxes. It returns them as one serialized AlertSettings string. The chosen sound's Uri is
 * kept as the tag of ringtoneText, and canSave checks it before building the result. Request code
 * 1 brings back a ringtone pick and code 2 a chosen file. getSoundData rebuilds AlertSettings from
 * the string stored under "soundDataExtraName".
 */
package com.pelnemex.starter.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.AlertSettings;

import java.io.File;

import ru.rallerel.chooser.FileSearchActivity;

public class SoundActivity extends SettingsFormActivity {
    /**
     * Values are in milliseconds, with -1 as the final entry. canSave indexes this array by the
     * spinner position, so the spinner entries must follow the same order.
     */
    public static final int[] soundIntervals = new int[]{2000, 5000, 10000, 15000, 20000, 30000, -1};

    private CheckBox repeatCheckBox;
    private CheckBox randomCheckBox;

    private TextView ringtoneText;
    private Spinner intervalSpinner;

    public static void start(int requestCode, Activity activity) {
        Intent intent = new Intent(activity, SoundActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static AlertSettings getSoundData(Intent intent) {
        AlertSettings alertSettings = new AlertSettings();
        alertSettings.deserialize(intent.getStringExtra("soundDataExtraName"));
        return alertSettings;
    }

    @Override
    protected void applyLayoutPadding(boolean landscape, Rect padding, LinearLayout layout) {
        intervalSpinner = new Spinner(this);
        repeatCheckBox = new CheckBox(this);
        // Request codes 1 and 2 given here are the two codes onActivityResult handles, for
        // ringtone and file results.
        ringtoneText = addSoundSettings(null, -1, false, intervalSpinner, repeatCheckBox, layout,
                soundIntervals, 1, 2);

        randomCheckBox = new CheckBox(this);
        randomCheckBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        randomCheckBox.setText(R.string.randomSound);
        ((LinearLayout.LayoutParams) randomCheckBox.getLayoutParams()).setMargins(0, 5, 0, 10);
        layout.addView(randomCheckBox);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            // The file chooser reports success with result code 3 instead of RESULT_OK.
            if (resultCode == 3) {
                File soundFile = FileSearchActivity.getResultFile(data);
                ringtoneText.setTag(Uri.fromFile(soundFile));
                ringtoneText.setText(soundFile.getName());
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Uri ringTone = getPickedRingtoneUri(data);
                String title = "";
                // A null Uri leaves an empty title and a null tag, so canSave will then refuse to
                // save.
                if (ringTone != null) {
                    title = getRingtoneTitle(ringTone, this);
                    // Falls back to the Uri's path when the ringtone has no usable title.
                    if (title == null || title.trim().equals("")) title = ringTone.getPath();
                }
                ringtoneText.setTag(ringTone);
                ringtoneText.setText(title);
            }
        }
    }

    @Override
    protected boolean canSave() {
        Uri ringTone = (Uri) ringtoneText.getTag();
        // Without a chosen sound, a toast is shown and false is returned.
        if (ringTone == null) {
            Toast.makeText(Application.instance, R.string.ringEveryIsNotSet, Toast.LENGTH_SHORT).show();
        } else {
            // The string holds repeat, random, the interval at the spinner position and the sound
            // Uri, and getSoundData deserializes it.
            String alertData = new AlertSettings(repeatCheckBox.isChecked(),
                randomCheckBox.isChecked(), soundIntervals[intervalSpinner.getSelectedItemPosition()],
                ringTone.toString()).toString();
            Intent intent = new Intent();
            intent.putExtra("soundDataExtraName", alertData);
            setResult(Activity.RESULT_OK, intent);
            return true;
        }
        return false;
    }
}
