package com.pelnemex.starter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Waits for a broadcast and then runs a task once. If the broadcast has not come within the
 * DelayedLauncher timeout, the task runs all the same.
 */
public class CommandRunner extends BroadcastReceiver {
  private final Runnable done;
  private final Context owner;
  private boolean executed;

  public CommandRunner(String broadcastAction, Runnable done, Context context) {
    this.done = done;
    this.owner = context;
    context.registerReceiver(this, new IntentFilter(broadcastAction));
    new Thread(new DelayedLauncher(this, context), "CommandRunner").start();
  }

  @Override public void onReceive(Context context, Intent intent) {
    // A sticky broadcast (wifi state) is delivered at once on registration; it tells the old state.
    if (!isInitialStickyBroadcast()) {
      execute(context);
    }
  }

  /** Unregisters and runs the task; later calls do nothing. Called on the main thread. */
  void execute(Context context) {
    if (executed) {
      return;
    }
    executed = true;
    // Unregistered from the context it was registered with.
    owner.unregisterReceiver(this);
    done.run();
  }
}
