/*
 * Dismiss listener that quits the LooperThread a ConfirmDialog was shown from; the stored thread
 * must be a LooperThread.
 */
package ru.rallerel.ui;

import android.content.DialogInterface;

import ru.rallerel.util.LooperThread;

class DismissListener implements DialogInterface.OnDismissListener {
  private final Thread ts;

  DismissListener(Thread ts) {this.ts = ts;}
  
  @Override
  public void onDismiss(DialogInterface dialog) {
    ((LooperThread)ts).quit();
  }
}
