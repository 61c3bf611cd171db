/*
 * Forwards any tap, whichever view it came from, to the editor's openWidgetList; it keeps no state
 * besides the editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class FourthActionClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    FourthActionClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.openWidgetList();
    }

}
