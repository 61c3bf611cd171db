/*
 * Passes the selected row id to the editor's applyPanelType, and ignores the case where nothing is
 * selected.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

  final ActionPanelEditorActivity editor;

  ItemSelectedListener(ActionPanelEditorActivity activity) {
    editor = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    // Uses the adapter's row id, not the position, so the adapter's ids must be the values that
    // applyPanelType expects.
    editor.applyPanelType(id);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // Do nothing.
  }
}
