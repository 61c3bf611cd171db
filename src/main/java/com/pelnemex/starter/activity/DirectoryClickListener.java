package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.Button;

/**
 * Opens the folder picker.
 */
class DirectoryClickListener implements View.OnClickListener {
    final DirectoryActivity activity;
    private final Button button;

    DirectoryClickListener(DirectoryActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.launchChooser(button);
    }
}
