package com.pelnemex.starter.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system ringtone picker on the current sound; the choice comes back with the request
 * code and is read with getPickedRingtoneUri.
 */
class RingtoneClickListener implements View.OnClickListener {
    final SettingsFormActivity activity;
    private final Uri current;
    private final int requestCode;

    RingtoneClickListener(SettingsFormActivity activity, Uri current, int requestCode) {
        this.activity = activity;
        this.current = current;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
        activity.startActivityForResult(intent, requestCode);
    }
}
