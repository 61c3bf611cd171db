/*
 * Main-thread step of DelayedLauncher: it calls execute on the launcher's CommandRunner with the
 * context it stored.
 */
package com.pelnemex.starter;

import android.content.Context;

/** Launches delayed action */
class LauncherTask implements Runnable {
  final DelayedLauncher parent;
  private final Context context;
  LauncherTask(DelayedLauncher parent, Context context) {
    this.parent = parent;
    this.context = context;
  }
  @Override public void run() {
    parent.host.execute(context);
  }
}
