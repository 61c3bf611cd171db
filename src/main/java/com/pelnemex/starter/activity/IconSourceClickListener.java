/*
 * Handles a tap by opening TargetSelectionActivity with a titled choice of two icon sources and a
 * callback that routes the pick back to the editor.
 */
package com.pelnemex.starter.activity;

import android.view.View;

import com.pelnemex.starter.R;

class IconSourceClickListener implements View.OnClickListener {

    final ActionPanelEditorActivity editor;

    IconSourceClickListener(ActionPanelEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // Icons and labels pair by position: the first pair offers resources, the second the file
        // system.
        TargetSelectionActivity.start(ActionPanelEditorActivity.getStringResource(R.string.iconSourceChoice), new int[] {R.drawable.ic_launcher,
                        R.drawable.folder_image}, new int[] {R.string.iconSourceResources, R.string.iconSourceFileSyatem}, editor,
                new IconSourceSelectedListener(this));
    }

}
