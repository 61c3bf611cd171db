/*
 * Blocks its running thread on its own monitor for up to ten seconds, continuing early on notify
 * or on a swallowed interrupt. It then posts a LauncherTask to the main thread.
 */
package com.pelnemex.starter;

import android.content.Context;

/** Delays launching commands */
class DelayedLauncher implements Runnable {
  final CommandRunner host;
  private final Context context;
  DelayedLauncher(CommandRunner host, Context context) {
    this.host = host;
    this.context = context;
  }
  @Override public void run() {
    synchronized (this) {
      try {
        wait(10000L);
      }
      catch (InterruptedException e) {}
    }
    Application.instance.runOnMainThread(new LauncherTask(this, context));
  }
}
