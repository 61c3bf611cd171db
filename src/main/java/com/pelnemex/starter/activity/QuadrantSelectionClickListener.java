/*
 * Click listener bound to one quadrant value at construction; every click passes that value to
 * QuadrantSelectionActivity.selectQuadrant, so each quadrant button gets its own listener.
 */
package com.pelnemex.starter.activity;

import android.view.View;

class QuadrantSelectionClickListener implements View.OnClickListener {
    private final int quadrant;
    final QuadrantSelectionActivity activity;

    QuadrantSelectionClickListener(final QuadrantSelectionActivity quadrantSelectionActivity, final int quadrant) {
        this.activity = quadrantSelectionActivity;
        this.quadrant = quadrant;
    }

    @Override
    public void onClick(final View view) {
        activity.selectQuadrant(quadrant);
    }
}
