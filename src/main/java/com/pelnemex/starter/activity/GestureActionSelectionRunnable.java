/*
 * Deferred task that opens ActionSelectionActivity with the arguments 2 and false, using the
 * gestures settings activity as the caller.
 */
package com.pelnemex.starter.activity;

class GestureActionSelectionRunnable implements Runnable {
    final GesturesSettingsActivity activity;

    GestureActionSelectionRunnable(GesturesSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActionSelectionActivity.launch(2, false, activity);
    }
}
