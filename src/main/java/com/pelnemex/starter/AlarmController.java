/*
 * Sounds timer alerts and runs rule actions. stopAlarms zeroes the tick count, can cancel all four
 * scheduled alarm types together with the ringtone and vibration, and can reschedule them from the
 * selected global entry: a TimerConfig gets vibration, ring and final alarms, and a RuleEntry gets
 * a conditional interval. Each callback class forwards to a package-private handler here, which
 * cancels its own alarm type and calls the matching schedule method again, so the alarms chain.
 * With autoReset, the final alarm registers SleepTestListener, and detectMotion fires the alarm
 * once the device rotates enough or the countdown ends. Every handler calls tickCountdown before
 * it reads timeInMillis.
 */
package com.pelnemex.starter;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.Build;
import android.os.Vibrator;

import com.pelnemex.starter.action.Action;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.AlertSettings;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.RuleEntry;
import com.pelnemex.starter.action.TimerConfig;
import com.pelnemex.starter.activity.MainScreen;
import com.pelnemex.starter.activity.TimerKind;
import com.pelnemex.starter.alarm.ConditionMonitor;
import com.pelnemex.starter.gesture.AlarmSettings;

import java.util.List;

/** Controls sounding alerts and alarms */
public class AlarmController {
  /**
   * Raised by each onConditionalTick and set back to zero by stopAlarms, so it counts rule
   * evaluations since the last stop.
   */
  private int count;
  /**
   * A single listener instance, so each unregisterListener call passes the same object that
   * registerListener added.
   */
  private SleepTestListener listener = new SleepTestListener(this);
  /**
   * Previous sensor reading for the angle comparison; null means the next event is only stored and
   * not compared.
   */
  private SensorEvent lastEvent;

  /** The number of conditional interval ticks since the alarms were last stopped */
  public int getCount() {
    return count;
  }
  /** Resets the tick counter, optionally cancels the running alarms and vibration,
   * and optionally reschedules the alarms of the current timer entry */
  public void stopAlarms(Context context, boolean cancel, boolean reschedule) {
    count = 0;
    if (cancel) {
      // These four types are all that the schedule methods below queue, so cancelling them stops
      // every pending chain.
      Application.instance.alarmScheduler.cancel(AlarmType.FinalAlarm);
      Application.instance.alarmScheduler.cancel(AlarmType.IntervalRing);
      Application.instance.alarmScheduler.cancel(AlarmType.IntervalVibro);
      Application.instance.alarmScheduler.cancel(AlarmType.ConditionalInterval);
      Application.instance.ringtonePlayer.stop();
      // getSystemService can return null, so vibration is cancelled only when a Vibrator was
      // returned.
      Vibrator vibro = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
      if (vibro != null)
        vibro.cancel();
    }
    if (reschedule) {
      // The runtime type of the selected entry decides which schedules apply; other CountTimer
      // subtypes schedule nothing.
      CountTimer entry = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
      if (entry instanceof TimerConfig) {
        TimerConfig timer = (TimerConfig)entry;
        // Runs only when at least one alert flag is set; each schedule method then checks its own
        // flag again.
        if (timer.repeat || timer.silent || timer.soundEnabled || timer.alarmOn) {
          // Refreshes timeInMillis so the value passed to the schedule methods is current.
          Application.globalState.timers.sensorHub.tickCountdown();
          int elapsed = (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue();
          scheduleVibro(timer, elapsed);
          scheduleRing(timer, elapsed);
          scheduleFinal(timer, elapsed);
        }
      }
      else if (entry instanceof RuleEntry) {
        RuleEntry rule = (RuleEntry)entry;
        // A positive order is the interval in seconds, and at least one action list must be
        // non-empty, otherwise no tick is queued.
        if (rule.order > 0 && (rule.rule.falseActions.size() > 0 ||
            rule.rule.trueActions.size() > 0)) 
        {
          Application.globalState.timers.sensorHub.tickCountdown();
          scheduleConditional(rule, (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue());
        }
      }
    }
  }
  /**
   * Converts order seconds to milliseconds, e.g. order 5 gives 5000 ms. Count-up mode always
   * queues the next tick. Other modes queue one only while the timeInMillis value is more than one
   * interval, e.g. 12000 > 5000 queues a tick and 4000 ends the chain.
   */
  private void scheduleConditional(RuleEntry entry, int elapsed) {
    int time = entry.order * 1000;
    if (entry.mode == CountMode.CountUp) {
      Application.instance.alarmScheduler.schedule(AlarmType.ConditionalInterval, time, 
        new ConditionalIntervalCallback(this));
    }
    else {
      if (elapsed > time) {
        Application.instance.alarmScheduler.schedule(AlarmType.ConditionalInterval, time, 
          new ConditionalAlarmCallback(this)); 
      }
    }
  }
  /**
   * Queues the final alarm only for modes other than count-up when silent or alarmOn is set. With
   * autoReset the delay is timeInMillis minus maxDuration, e.g. 90000 - 60000 gives 30000 ms. A
   * result of zero or less calls onFinalAlarm at once and queues nothing. Without autoReset the
   * delay is timeInMillis itself, and nothing is queued if it is not positive.
   */
  private void scheduleFinal(TimerConfig timer, int elapsed) {
    if (timer.mode != CountMode.CountUp && (timer.silent || timer.alarmOn)) {
        FinalAlarmCallback callback = new FinalAlarmCallback(this);
        if (timer.autoReset) {
          elapsed -= timer.maxDuration;
          if (elapsed <= 0)
            onFinalAlarm();
        }
        if (elapsed > 0) {
          Application.instance.alarmScheduler.schedule(AlarmType.FinalAlarm, 
            elapsed, callback);
        }
    }
  }
  /**
   * With repeat set, count-up mode always queues the next ring after alarmInterval. Other modes
   * queue it only while more than one interval remains, e.g. 30000 with a 10000 interval queues a
   * ring and 8000 does not.
   */
  private void scheduleRing(TimerConfig timer, int elapsed) {
    if (timer.repeat) {
      if (timer.mode == CountMode.CountUp) {
        Application.instance.alarmScheduler.schedule(AlarmType.IntervalRing, timer.alarmInterval, 
          new RingIntervalCallback(this));
      }
      else if (elapsed > timer.alarmInterval) {
        Application.instance.alarmScheduler.schedule(AlarmType.IntervalRing, timer.alarmInterval, 
          new RingRetryCallback(this));
      }
    }
  }
  /**
   * Same rule as scheduleRing, gated on soundEnabled and spaced by tickInterval.
   */
  private void scheduleVibro(TimerConfig timer, int elapsed) {
    if (timer.soundEnabled) {
      if (timer.mode == CountMode.CountUp) {
        Application.instance.alarmScheduler.schedule(AlarmType.IntervalVibro, timer.tickInterval, 
          new VibroIntervalCallback(this));
      }
      else if (elapsed > timer.tickInterval) {
        Application.instance.alarmScheduler.schedule(AlarmType.IntervalVibro, timer.tickInterval, 
          new VibroRetryCallback(this));
      }
    }
  }

  /**
   * Called by both conditional callback types. It queues the next tick before the actions run,
   * then picks trueActions or falseActions from the rule's evaluation.
   */
  final void onConditionalTick() {
    ++count;
    // Clears the expired ConditionalInterval before scheduleConditional queues the next one under
    // the same type.
    Application.instance.alarmScheduler.cancel(AlarmType.ConditionalInterval);
    CountTimer entry = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
    if (entry instanceof RuleEntry) {
      int elapsed = (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue();
      RuleEntry rule = (RuleEntry)entry;
      scheduleConditional(rule, elapsed);
      // A null result counts as false and runs falseActions.
      Boolean evaluation = ConditionMonitor.evaluateCondition(rule.rule);
      List<Action> actions = 
        evaluation != null && evaluation.booleanValue() ?
        rule.rule.trueActions: rule.rule.falseActions;
      for (int i = 0; i < actions.size(); ++i) {
        Action action = actions.get(i);
        // Each action is copied into an ActionEntry of its type and value; every other argument
        // passed to executeAction is null.
        MainScreen.executeAction(null, 
          new ActionEntry(null, action.type, action.value), 
          null, null, null, null);
      }
    }
  }

  /**
   * Reached from FinalAlarmCallback or directly from scheduleFinal when the delay is already used
   * up. autoReset defers firing to the motion check, and otherwise the alarm fires at once.
   */
  final void onFinalAlarm() {
    Application.instance.alarmScheduler.cancel(AlarmType.FinalAlarm);
    CountTimer entry = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
    if (entry instanceof TimerConfig) {
      TimerConfig timer = (TimerConfig)entry;
      if (timer.autoReset) {
        onFinalCountdown(timer);
      }
      else {
        fireAlarm(timer);
      }
    }
  }
  /**
   * If the countdown has run out, the sensor listener is removed and the alarm fires. Otherwise
   * the listener is registered and detectMotion decides later.
   */
  private void onFinalCountdown(TimerConfig timer) {
    Application.globalState.timers.sensorHub.tickCountdown();
    if ((Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue() <= 0) {
      Application.instance.sensorRateMonitor.unregisterListener(listener);
      fireAlarm(timer);
    }
    else {
      Application.instance.sensorRateMonitor.registerListener(listener);
    }
  }
  /** Fires the alarm once the device has turned beyond the angle threshold
   * between two sensor readings, or the countdown has run out */
  ReadStatus detectMotion(SensorEvent event) {
    // The first event after a reset has nothing to compare against and is only stored.
    if (lastEvent != null) {
      float product = 0;
      float lnorm = 0;
      float rnorm = 0;
      // Sums the dot product and both squared lengths over the three axes of the two readings.
      for (int i = 0; i < 3; ++i) {
        product += lastEvent.values[i] * event.values[i];
        lnorm += lastEvent.values[i] * lastEvent.values[i];
        rnorm += event.values[i] * event.values[i];
      }
      // Cosine of the angle between the readings, e.g. (0,0,9.8) then (0,9.8,0) gives product 0,
      // cos 0 and an angle of 90 degrees. If either reading is all zeros the result is NaN, the
      // angle test is false, and only the countdown can fire.
      double cos = product / (float)Math.sqrt(rnorm) / (float)Math.sqrt(lnorm);
      // Converts radians to degrees; acos yields 0 to 180 or NaN.
      double angle = 180 * Math.acos(cos) / Math.PI;
      Application.globalState.timers.sensorHub.tickCountdown();
      int elapsed = (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue();
      AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
      // The threshold is lightSleepMinRotation in degrees, read from watchGestureData on every
      // event.
      if (Math.abs(angle) > settings.lightSleepMinRotation || elapsed <= 0) {
        // Cleared so that a later registration starts with a fresh first reading.
        lastEvent = null;
        Application.instance.sensorRateMonitor.unregisterListener(listener);
        CountTimer timer = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
        if (timer instanceof TimerConfig)
          fireAlarm((TimerConfig)timer);
        return ReadStatus.MoreData;
      }
    }
    lastEvent = event;
    return ReadStatus.Wait;
  }
  /**
   * alarmOn vibrates with timer.minutes as the TimerKind index and no extra clicks. silent plays
   * the ringtone built from locked, milliseconds and note.
   */
  private void fireAlarm(TimerConfig timer) {
    if (timer.alarmOn)
      vibrate(timer.minutes, false, 0, Application.instance);
    if (timer.silent) {
      Application.instance.ringtonePlayer.play(
        new AlertSettings(timer.locked, false, timer.milliseconds, timer.note), 
        Application.instance);
    }
  }
  /**
   * Refreshes the countdown, cancels the expired vibration alarm and queues the next one before
   * vibrating. Count-up and CountDownTillTime modes use elapsed / tickInterval clicks, and other
   * modes use (minValue - elapsed) / tickInterval, e.g. 180000 / 60000 gives 3. tickInterval must
   * be non-zero, since integer division by zero throws.
   */
  final void onVibroInterval() {
    CountTimer entry = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
    if (entry instanceof TimerConfig) {
      TimerConfig timer = (TimerConfig)entry;
      Application.globalState.timers.sensorHub.tickCountdown();
      int elapsed = (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue();
      Application.instance.alarmScheduler.cancel(AlarmType.IntervalVibro);
      scheduleVibro(timer, elapsed);
      int pattern;
      if (timer.mode == CountMode.CountUp)
        pattern = elapsed / timer.tickInterval;
      else if (timer.mode == CountMode.CountDownTillTime)
        pattern = elapsed / timer.tickInterval;
      else
        pattern = (timer.minValue - elapsed) / timer.tickInterval;
      // Negative counts, e.g. when elapsed exceeds minValue, become zero clicks.
      if (pattern < 0)
        pattern = 0;
      // hours is the TimerKind index, and keepScreenOn decides whether the clicks are appended.
      if (timer.soundEnabled)
        vibrate(timer.hours, timer.keepScreenOn, pattern, Application.instance);
    }
  }
  /**
   * Same chaining as onVibroInterval; with repeat set it plays the ringtone built from hidden,
   * seconds and title.
   */
  final void onRingInterval() {
    CountTimer entry = (CountTimer) Application.globalState.timers.sensorHub.selected.readValue();
    if (entry instanceof TimerConfig) {
      TimerConfig timer = (TimerConfig)entry;
      Application.globalState.timers.sensorHub.tickCountdown();
      int elapsed = (Integer) Application.globalState.timers.sensorHub.timeInMillis.readValue();
      Application.instance.alarmScheduler.cancel(AlarmType.IntervalRing);
      scheduleRing(timer, elapsed);
      if (timer.repeat) {
        Application.instance.ringtonePlayer.play(
          new AlertSettings(timer.hidden, false, timer.seconds, timer.title), 
          Application.instance);
      }
    }
  }
  /**
   * pattern is an index into TimerKind.values() and must be in range. The base pattern is copied
   * first, then clicks pairs of 400 and 300 ms are appended only when useProvided is true.
   * Example: a 4-entry base with 3 clicks gives 10 entries, and the appended tail is
   * 1000,300,400,300,400,300.
   */
  private void vibrate(int pattern, boolean useProvided, int clicks, Context context) {
    Vibrator vibro = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    // hasVibrator exists only from Honeycomb on, so older versions skip that check.
    if (vibro != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ||
        vibro.hasVibrator())) 
    {
      TimerKind kind = TimerKind.values()[pattern];
      long[] vibratePattern = new long[kind.pattern.length + (useProvided ? clicks * 2: 0)];
      System.arraycopy(kind.pattern, 0, vibratePattern, 0, kind.pattern.length);
      for (int i = kind.pattern.length; i < vibratePattern.length; i += 2) {
        vibratePattern[i] = 400;
        vibratePattern[i + 1] = 300;
      }
      if (useProvided && clicks > 0) {
        // The first appended value is lengthened to 1000 ms, which sets the clicks apart from the
        // base pattern.
        vibratePattern[kind.pattern.length] = 1000;
      }
      // Stops any pattern still playing; a repeat index of -1 plays the new pattern once.
      vibro.cancel();
      vibro.vibrate(vibratePattern, -1);
    }
  }
}
