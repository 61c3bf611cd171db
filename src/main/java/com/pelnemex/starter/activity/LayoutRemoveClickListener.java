/*
 * Click listener that removes one row layout from its parent and the entry at the same position
 * from LockCodeActivity.selectedItems.
 */
package com.pelnemex.starter.activity;

import android.view.View;
import android.widget.LinearLayout;

class LayoutRemoveClickListener implements View.OnClickListener {
    private final LinearLayout child;
    private final LinearLayout parent;
    final LockCodeActivity activity;

    LayoutRemoveClickListener(final LockCodeActivity lockCodeActivity, final LinearLayout parent, final LinearLayout child) {
        this.activity = lockCodeActivity;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public void onClick(final View view) {
        ThemedActivity.animateTouchResponse(view);
        int n = 0;
        // The row is found by identity at click time rather than by a stored index, since earlier
        // removals shift later rows; the found index is reused for selectedItems, which must stay
        // in the same order as the parent's children. If the child is gone, nothing is removed.
        while (true) {
            if (n >= this.parent.getChildCount()) {
                break;
            }
            if (this.child == this.parent.getChildAt(n)) {
                this.parent.removeViewAt(n);
                this.activity.selectedItems.remove(n);
                break;
            }
            ++n;
        }
    }
}
