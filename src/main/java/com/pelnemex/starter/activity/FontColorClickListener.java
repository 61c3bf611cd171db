/*
 * Click listener that opens ColorSelectionActivity from the info item editor with 1 and the
 * fontColor title; InfoBackgroundClickListener makes the same call with 2 and its own title.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.R;

class FontColorClickListener implements View.OnClickListener {
    final InfoItemActivity activity;

    FontColorClickListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onClick(final View view) {
        ColorSelectionActivity.start(1, true, false, false, R.string.fontColor, activity);
    }
}
