/*
 * Forwards any tap, whichever view it came from, to the editor's saveInBackground; it keeps no
 * state besides the editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class ThirdActionClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    ThirdActionClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        editor.saveInBackground();
    }

}
