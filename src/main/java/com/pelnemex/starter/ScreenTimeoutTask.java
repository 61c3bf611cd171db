/*
 * Posted by ScreenTimeout's handler. When it runs, it finishes the condition as an Activity only
 * if isStayAwake returns true, so the condition must also be an Activity.
 */
package com.pelnemex.starter;

import android.app.Activity;

/** Runs when the screen timeout expires */
class ScreenTimeoutTask implements Runnable {
  final ScreenTimeout owner;
  ScreenTimeoutTask(ScreenTimeout owner) {
    this.owner = owner;
  }
  @Override public void run() {
    if (owner.condition != null && owner.condition.isStayAwake()) {
      ActivityUtils.finish((Activity)owner.condition);
    }
  }
}
