/*
 * Shows the editor's doNotCloseCheck only while the watched button is unchecked, and hides it
 * while the button is checked.
 */
package com.pelnemex.starter.activity;

import android.widget.CompoundButton;

class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {

  final ActionPanelEditorActivity activity;

  CheckedVisibilityListener(ActionPanelEditorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton v, boolean flag) {
    // GONE rather than INVISIBLE, so the hidden checkbox also gives up its space in the layout.
    if (flag) {
      activity.doNotCloseCheck.setVisibility(
        android.view.View.GONE);
    } else {
      activity.doNotCloseCheck.setVisibility(
        android.view.View.VISIBLE);
    }
  }
}
