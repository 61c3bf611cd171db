/*
 * Task that shows a ConfirmDialog with its context and callback when run; showBlocking hands it to
 * a LooperThread.
 */
package ru.rallerel.ui;

import android.content.Context;

class ConfirmRunnable implements Runnable {
  private final ConfirmDialog dialog;
  private final Context ctx;
  private final Runnable runnable;

  ConfirmRunnable(ConfirmDialog dialog, Context ctx, Runnable runnable) {
    this.dialog = dialog;
    this.ctx = ctx;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    dialog.show(ctx, runnable);
  }
}
