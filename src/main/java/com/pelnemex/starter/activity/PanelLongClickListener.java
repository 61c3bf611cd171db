package com.pelnemex.starter.activity;

import android.view.View;

/**
 * Long presses on the panel background are taken by the panel's gesture detector; consuming the
 * long click here keeps it from also ending as a click.
 */
class PanelLongClickListener implements View.OnLongClickListener {
    final BasePanelActivity activity;

    PanelLongClickListener(BasePanelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
