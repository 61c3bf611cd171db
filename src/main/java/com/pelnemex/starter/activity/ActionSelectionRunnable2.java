package com.pelnemex.starter.activity;

/**
 * Opens action selection with the fixed arguments 2 and false, on behalf of the gestures screen.
 */
class ActionSelectionRunnable2 implements Runnable {
    final GesturesSettingsActivity activity;

    ActionSelectionRunnable2(GesturesSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ActionSelectionActivity.launch(2, false, activity);
    }
}
