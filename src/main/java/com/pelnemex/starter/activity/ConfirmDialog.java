/*
 * AlertDialog subclass that only passes its context to the platform constructor.
 */
package com.pelnemex.starter.activity;

import android.app.AlertDialog;
import android.content.Context;

class ConfirmDialog extends AlertDialog {
    ConfirmDialog(final Context context) {
        super(context);
    }
}
