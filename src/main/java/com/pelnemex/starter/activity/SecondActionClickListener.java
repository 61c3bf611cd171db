/*
 * Forwards any tap, whichever view it came from, to the editor's deletePanel; it keeps no state
 * besides the editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    SecondActionClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.deletePanel();
    }

}
