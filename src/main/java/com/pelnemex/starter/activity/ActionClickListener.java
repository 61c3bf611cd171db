/*
 * Click listener that forwards every click on its view to InfoItemActivity.increaseSize, ignoring
 * which view was pressed.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final InfoItemActivity activity;

    ActionClickListener(final InfoItemActivity infoItemActivity) {
        this.activity = infoItemActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.increaseSize();
    }
}
