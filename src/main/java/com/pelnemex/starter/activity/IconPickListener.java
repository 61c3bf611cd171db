/*
 * Takes the picked index into editor.iconResIds, stores that resource as the panel's pathId,
 * clears imageChanged and shows the icon on the editor's image button.
 */
package com.pelnemex.starter.activity;

class IconPickListener implements TargetSelectionCallback {

  final ActionPanelEditorActivity editor;

  IconPickListener(ActionPanelEditorActivity activity) {
    editor = activity;
  }

  @Override
  public void onSelected(int index) {
    editor.panel.pathId = editor.iconResIds[index];
    editor.imageChanged = false;
    editor.imageButton.setImageDrawable(
        ThemedActivity.getDrawableCompat(editor.getResources(),
        editor.panel.pathId));
  }
}
