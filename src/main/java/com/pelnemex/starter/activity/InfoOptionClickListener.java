/*
 * Click handler for the info option: forwards the click to the activity as option index 1.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class InfoOptionClickListener implements View.OnClickListener {
    final ActionOrInfoActivity activity;

    InfoOptionClickListener(ActionOrInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionSelected(1);
    }
}
