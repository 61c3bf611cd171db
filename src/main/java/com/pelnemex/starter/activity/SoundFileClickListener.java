/*
 * Click handler for the sound file button: it opens FileSearchActivity's file picker rooted at
 * external storage. The picker gets the select-sound-file string as its title, the form activity
 * as caller, the stored request code, and the theme id currently set in the application's
 * settings.
 */
package com.pelnemex.starter.activity;

import android.os.Environment;
import android.view.View;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.R;

import ru.rallerel.chooser.FileSearchActivity;

class SoundFileClickListener implements View.OnClickListener {
    private final int requestCode;
    final SettingsFormActivity activity;

    SoundFileClickListener(SettingsFormActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        FileSearchActivity.startFilePicker(Environment.getExternalStorageDirectory(),
                SettingsFormActivity.getStringResource(R.string.selectSoundFile), activity, requestCode,
                Application.instance.settings.getThemeId());
    }
}
