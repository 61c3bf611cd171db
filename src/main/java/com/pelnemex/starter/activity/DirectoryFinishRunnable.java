package com.pelnemex.starter.activity;

import android.app.ProgressDialog;

/**
 * Closes the progress dialog once the indicators of the new folder are loaded.
 */
class DirectoryFinishRunnable implements Runnable {
    final DirectoryActivity activity;
    private final ProgressDialog dialog;

    DirectoryFinishRunnable(DirectoryActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
