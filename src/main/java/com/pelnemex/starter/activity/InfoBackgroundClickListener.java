/*
 * Click listener that opens ColorSelectionActivity for the info background, passing 2 where
 * FontColorClickListener passes 1; the three boolean arguments are the same in both calls.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.R;

class InfoBackgroundClickListener implements View.OnClickListener {
    final InfoItemActivity activity;

    InfoBackgroundClickListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onClick(final View view) {
        ColorSelectionActivity.start(2, true, false, false, R.string.infoBackground, activity);
    }
}
