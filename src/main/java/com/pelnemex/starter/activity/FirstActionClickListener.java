/*
 * Forwards any tap, whichever view it came from, to the editor's configureActions; it keeps no
 * state besides the editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    FirstActionClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.configureActions();
    }

}
