/*
 * Opens ColorSelectionActivity for the editor under the action panel background title, with code 2
 * and all three flags true; PanelImageClickListener passes 7 and only the first flag true.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.R;

class PanelColorClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    PanelColorClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        ColorSelectionActivity.start(2, true, true, true, R.string.actionPanelBackground, editor);
    }

}
