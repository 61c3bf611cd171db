/*
 * Save button handler for a settings form: the activity finishes only when its canSave check
 * returns true, and otherwise the click does nothing here.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class FormSaveListener implements View.OnClickListener {
    final SettingsFormActivity activity;

    FormSaveListener(SettingsFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canSave()) {
            activity.finish();
        }
    }
}
