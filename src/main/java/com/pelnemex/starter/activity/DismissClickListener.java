/*
 * Dialog button listener that dismisses the dialog on any press; the button index n is ignored.
 */
package com.pelnemex.starter.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener() {
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
