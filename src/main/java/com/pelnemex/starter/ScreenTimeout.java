package com.pelnemex.starter;

import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.pelnemex.starter.action.TimeMode;

/** Schedules the screen timeout task */
public class ScreenTimeout {
  private Runnable timeoutTask = new ScreenTimeoutTask(this);
  /**
   * Bound to the main looper, so the timeout task always runs on the main thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  /** Checked when the timeout expires */ StayAwakeCheck condition;
  public ScreenTimeout(StayAwakeCheck condition) {
    this.condition = condition;
  }
  /** Cancels screen timeout */
  public void cancel() {
    handler.removeCallbacks(timeoutTask);
  }
  /** Schedules a new screen timeout.
   * @param timerGoneOff selects the timer timeout when in timer mode */
  public void schedule(boolean timerGoneOff) {
    // Removing any pending task first ensures at most one timeout is queued.
    handler.removeCallbacks(timeoutTask);
    TimeMode timeMode = (TimeMode) Application.globalState.timers.faceDisplayMode.readValue();
    int timeout = timerGoneOff && timeMode == TimeMode.Timer ?
      Application.instance.settings.getScreenOffTimerInterval():
    Application.instance.settings.getScreenOffClockInterval();
    // A timeout of 0 means no timeout is scheduled.
    if (timeout != 0) {
      // -1 means use the system screen-off timeout, or 60000 ms if that setting is missing.
      if (-1 == timeout) {
        timeout = 60000;
        try {
          timeout = Settings.System.getInt(Application.instance.getContentResolver(),
            Settings.System.SCREEN_OFF_TIMEOUT);
        }
        catch (Settings.SettingNotFoundException ex) {}
      }
      handler.postDelayed(timeoutTask, timeout);
    }
  }
}
