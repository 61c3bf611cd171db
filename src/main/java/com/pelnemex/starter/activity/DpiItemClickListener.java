/*
 * Click handler bound to one DpiSize: every click on its view passes that size to the activity's
 * finishWithDpi, ignoring the view itself.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class DpiItemClickListener implements View.OnClickListener {
    final DpiSelectionActivity activity;
    private final DpiSize size;

    DpiItemClickListener(DpiSelectionActivity activity, DpiSize size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void onClick(View view) {
        activity.finishWithDpi(size);
    }
}
