/*
 * Receives the zero-based index of the target the user picked in TargetSelectionActivity.
 */
package com.pelnemex.starter.activity;

public interface TargetSelectionCallback {
    void onSelected(int what);
}
