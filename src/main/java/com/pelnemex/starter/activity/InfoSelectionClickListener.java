/*
 * Click listener bound to one list entry: it stores the entry's index at construction and reports
 * that index to InfoSelectionActivity.onCategorySelected on every click.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class InfoSelectionClickListener implements View.OnClickListener {
    private final int itemIndex;
    final InfoSelectionActivity activity;

    InfoSelectionClickListener(final InfoSelectionActivity infoSelectionActivity, final int itemIndex) {
        this.activity = infoSelectionActivity;
        this.itemIndex = itemIndex;
    }

    @Override
    public void onClick(final View view) {
        activity.onCategorySelected(itemIndex);
    }
}
