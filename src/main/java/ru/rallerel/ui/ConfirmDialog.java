/*
 * Shows a single-button alert dialog that runs a callback when its button is clicked. When the
 * dialog is shown from a LooperThread and waiting is enabled, dismissing it quits that thread.
 * showBlocking turns waiting on and starts a new LooperThread, handing it a task that shows the
 * dialog.
 */
package ru.rallerel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import ru.rallerel.util.LooperThread;

public class ConfirmDialog {
  private String buttonText, title, message;
  private boolean waitOnDismiss;
  
  public ConfirmDialog(String title, String message, String buttonText, boolean waitOnDismiss) {
    this.title = title;
    this.message = message;
    this.buttonText = buttonText;
    this.waitOnDismiss = waitOnDismiss;
  }

  public ConfirmDialog(String title, String message) {this(title, message, "Ok", true);}
  
  public void show(Context ctx, final Runnable runnable) {
    AlertDialog dialog = new ConfirmDialogView(ctx);
    dialog.setCancelable(true);
    dialog.setMessage(message);
    dialog.setTitle(title);
    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, buttonText, new OkClickListener(runnable));        
    Thread ts = Thread.currentThread();
    // The dismiss listener is attached only when called on a LooperThread, since the listener
    // casts its stored thread to one.
    if (waitOnDismiss && ts instanceof LooperThread) {
      dialog.setOnDismissListener(new DismissListener(ts));
    }
    dialog.show();
  }
  
  public void showBlocking(Context ctx, final Runnable runnable) {
    waitOnDismiss = true;
    LooperThread looper = new LooperThread(null);
    looper.setTask(new ConfirmRunnable(this, ctx, runnable));
    looper.start();
  }
}
