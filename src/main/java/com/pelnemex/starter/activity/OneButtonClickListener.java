/*
 * Click listener that forwards every click on its view to OneButtonActivity.onButtonClicked,
 * ignoring the view argument.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class OneButtonClickListener implements View.OnClickListener {
    final OneButtonActivity activity;

    OneButtonClickListener(final OneButtonActivity oneButtonActivity) {
        this.activity = oneButtonActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.onButtonClicked();
    }
}
