/*
 * Click listener that forwards every click to InfoItemActivity.decreaseSize, the counterpart of
 * ActionClickListener's increaseSize call.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class EditClickListener implements View.OnClickListener {
    final InfoItemActivity activity;

    EditClickListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.decreaseSize();
    }
}
