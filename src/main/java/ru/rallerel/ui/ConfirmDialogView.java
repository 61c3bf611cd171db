/*
 * Plain AlertDialog subclass used as the view of a ConfirmDialog.
 */
package ru.rallerel.ui;

import android.app.AlertDialog;
import android.content.Context;

class ConfirmDialogView extends AlertDialog {
  ConfirmDialogView(Context context) {super(context);}
}
