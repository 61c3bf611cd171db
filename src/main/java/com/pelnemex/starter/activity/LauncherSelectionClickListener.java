/*
 * Click listener for one row of the launcher picker, holding that row's ResolveInfo and position.
 */
package com.pelnemex.starter.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

class LauncherSelectionClickListener implements View.OnClickListener {
    private final int position;
    private final ResolveInfo resolveInfo;
    final LauncherSelectionActivity activity;

    LauncherSelectionClickListener(final LauncherSelectionActivity launcherSelectionActivity, final ResolveInfo resolveInfo, final int position) {
        this.activity = launcherSelectionActivity;
        this.resolveInfo = resolveInfo;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        // The activity itself turns the stored activityInfo into an intent, and the row position
        // is passed along with it, so selectLauncher gets both the target and its place in the
        // list.
        this.activity.selectLauncher(this.activity.makeComponentIntent(this.resolveInfo.activityInfo), this.position);
    }
}
