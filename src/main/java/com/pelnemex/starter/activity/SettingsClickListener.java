/*
 * Click listener for one settings menu entry that hands its item, enabled flag and matching action
 * view to SettingsActivity.handleAction.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    private final boolean enabled;
    private final SettingsMenuItem type;
    final SettingsActivity activity;

    SettingsClickListener(final SettingsActivity settingsActivity, final SettingsMenuItem type, final boolean enabled) {
        this.activity = settingsActivity;
        this.type = type;
        this.enabled = enabled;
    }

    @Override
    public void onClick(final View view) {
        // The action view is looked up by the item's ordinal, so actionViews needs an entry at
        // every SettingsMenuItem position in use.
        SettingsActivity.handleAction(type, enabled, activity.actionViews[type.ordinal()], activity);
    }
}
