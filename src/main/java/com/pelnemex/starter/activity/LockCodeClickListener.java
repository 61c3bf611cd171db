/*
 * Click listener that hands every click to LockCodeActivity.saveAndFinish; unlike
 * GesturesOpenListener it plays no touch animation.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class LockCodeClickListener implements View.OnClickListener {
    final LockCodeActivity activity;

    LockCodeClickListener(final LockCodeActivity lockCodeActivity) {
        this.activity = lockCodeActivity;
    }

    @Override
    public void onClick(final View view) {
        activity.saveAndFinish();
    }
}
