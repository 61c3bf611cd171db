/*
 * Button listener that dismisses the dialog first, then runs the optional callback; a null
 * callback only dismisses.
 */
package ru.rallerel.ui;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
  private final Runnable runnable;

  OkClickListener(final Runnable runnable) {this.runnable = runnable;}

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (runnable != null) {
      runnable.run();
    }
  }
}
