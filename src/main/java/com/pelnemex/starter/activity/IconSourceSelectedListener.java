/*
 * Callback that hands the selected item from the icon-source choice to chooseIcon on the editor
 * kept by its owning click listener.
 */
package com.pelnemex.starter.activity;

class IconSourceSelectedListener implements TargetSelectionCallback {

    final IconSourceClickListener owner;

    IconSourceSelectedListener(IconSourceClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(int selectedItem) {
        owner.editor.chooseIcon(selectedItem);
    }

}
