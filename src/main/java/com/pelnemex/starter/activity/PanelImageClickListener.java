/*
 * Opens ColorSelectionActivity for the editor under the same action panel background title as
 * PanelColorClickListener, but with code 7, the first flag true and the other two false.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.R;

class PanelImageClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    PanelImageClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        ColorSelectionActivity.start(7, true, false, false, R.string.actionPanelBackground, editor);
    }

}
