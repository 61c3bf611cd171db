/*
 * Task that shows a short toast; UiUtils.showToast posts it to the main thread's Handler from
 * threads without a Looper.
 */
package ru.rallerel.ui;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {
  private final Context context;
  private final String text;

  ToastRunnable(Context context, String text) {
    this.context = context;
    this.text = text;
  }

  @Override
  public void run() {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
  }
}
