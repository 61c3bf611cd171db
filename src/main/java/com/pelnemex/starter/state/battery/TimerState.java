/*
 * Runs one user-selected countdown or count-up timer on top of observable values. The mode value
 * drives it: Started sets the reference time counting starts from, and Reset clears the counters.
 * Each fractional-seconds tick recomputes timeInMillis, which listeners split into hours, minutes
 * and seconds. On a selection change, the previous timer's value and run data are kept under its
 * label and restored if it is picked again. init must follow construction to hook the tick and
 * load the first configured timer.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.ActivityUtils;
import com.pelnemex.starter.R;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.CountTimer;
import com.pelnemex.starter.action.TimerConfig;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.alarm.StepRecord;
import ru.rallerel.util.DateUtils;
import ru.rallerel.ui.UiUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User-defined timer configuration and state.
 *
 * Attributes:
 *     public ObservableState timeInMillis;
 *     public ObservableState mode;
 *     public ObservableState selected;
 *     public ObservableState hours;
 *     public ObservableState minutes;
 *     public ObservableState seconds;
 */
public class TimerState extends BaseState {
	public ObservableState timeInMillis = new ObservableState(StateKey.TimerTimeInMillis);
	public ObservableState mode = new ObservableState(StateKey.TimerMode);
	public ObservableState selected = new ObservableState(StateKey.TimerNotification);
	public ObservableState hours = new ObservableState(StateKey.TimerHours);
	public ObservableState minutes = new ObservableState(StateKey.TimerMinutes);
	public ObservableState seconds = new ObservableState(StateKey.TimerSeconds);

	/**
	 * Timer whose data runState currently holds.
	 */
	private CountTimer activeTimer;
    // Maps timer labels to their saved run data.
	private final Map timerByName = new HashMap();
	/**
	 * timeMillis is the reference clock time counting starts from; enabled tells a till-time timer
	 * whether its target is still ahead today.
	 */
	private Sample runState = new Sample(0, 0, false);

	/**
	 * Initializes substate elements and inner listeners.
	 */
	public TimerState() {
		super(StateKey.Group);

		timeInMillis.setValue(0);
		mode.setValue(com.pelnemex.starter.action.TimerState.Stopped);
		hours.setValue(0);
		minutes.setValue(0);
		seconds.setValue(0);

		timeInMillis.addListener(new TimerSplitListener(this));
		mode.addListener(new TimerRunListener(this));
		selected.addListener(new TimerSelectListener(this));
		splitTime();
	}

	/**
	 * Saves current timer data and loads selected.
	 */
	final void onSelectionChanged() {
		CountTimer cur = (CountTimer) selected.readValue();

		// Only switching away from a known timer saves anything; the first selection is just
		// recorded.
		if(activeTimer != null && activeTimer != cur) {
			Sample sm = (Sample) timerByName.get(activeTimer.label);

			if(sm == null) {
				sm = new Sample(
					(Integer) timeInMillis.readValue(),
					runState.timeMillis,
					runState.enabled
				);

				timerByName.put(activeTimer.label, sm);
			}
			else {
				sm.enabled = runState.enabled;
				sm.timeMillis = runState.timeMillis;
				sm.code = (Integer) timeInMillis.readValue();
			}

			// A null selection, or a label not seen before, starts from zero and disabled.
			Sample found = cur == null ? null : (Sample)
				timerByName.get(cur.label);

			if(found == null) {
				runState.enabled = false;
				runState.timeMillis = 0;
				timeInMillis.setValue(0);
			}
			else {
				runState.enabled = found.enabled;
				runState.timeMillis = found.timeMillis;
				timeInMillis.setValue(found.code);
			}
		}

		// startOrReset runs after the swap so a started mode continues from the restored values.
		activeTimer = cur;
		startOrReset();
	}

	// Sets inner timer values.
	final void startOrReset() {
		CountTimer cur = (CountTimer) selected.readValue();

		if(mode.readValue() == com.pelnemex.starter.action.TimerState.Reset) {
			ActivityUtils.onTimerReset();
			timeInMillis.setValue(0);
			hours.setValue(0);
			minutes.setValue(0);
			seconds.setValue(0);
			runState.timeMillis = 0;
		}
		else if(mode.readValue() == com.pelnemex.starter.action.TimerState.Started) {
			if(cur == null) {
				// With nothing selected, the first timer from settings is used; if none exists, a
				// toast is shown and the method returns without starting.
				if((cur = findActiveTimer()) == null) {
					UiUtils.showToastResource(
						R.string.noTimerSelected,
						Application.instance
					);

					return;
				}

				selected.setValue(cur);
			}

			// A till-time target is a time of day: enabled is true only while the time since
			// midnight is below maxValue, as at 07:00 with an 08:00 target. Otherwise
			// tickCountdown moves the target to the next day.
			if(cur.mode == CountMode.CountDownTillTime) {
				runState.timeMillis = System.currentTimeMillis();

				Calendar startTime = Calendar.getInstance();
				long curVal = startTime.getTimeInMillis();

                DateUtils.toStartOfDay(startTime);
                
				if(curVal - startTime.getTimeInMillis() < cur.maxValue) {
					runState.enabled = true;
				}
				else {
					runState.enabled = false;
				}
			}
			else if((Integer) timeInMillis.readValue() == 0) {
				runState.timeMillis = System.currentTimeMillis();
			}
			else if(cur.mode == CountMode.CountUp) {
				// Count-up resumes by back-dating the reference by the time already counted; 5000
				// ms counted means a reference 5 s in the past.
				runState.timeMillis = System.currentTimeMillis() -
					(Integer) timeInMillis.readValue();

			}
			else if(cur.minValue - (Integer) timeInMillis.readValue() <= 0) {
				runState.timeMillis = System.currentTimeMillis();
			}
			else {
				runState.timeMillis = System.currentTimeMillis() - (
					cur.minValue - (Integer) timeInMillis.readValue()
				);
			}
		}

		tickCountdown();
	}

	/**
	 * Counts time. Called on every time tick to update timer value.
	 * Modes:
	 *  Stopped;
	 *  Reset;
	 *  Started: CountUp, CountDownInterval, CountDownTillTime.
	 */
	public void tickCountdown() {
		if(mode.readValue() == com.pelnemex.starter.action.TimerState.Started) {
			int res;
			int period = (int)(System.currentTimeMillis() - runState.timeMillis);
			boolean done;

			switch(((CountTimer) selected.readValue()).mode) {
				case CountDownTillTime:
					Calendar initial = Calendar.getInstance();

					initial.setTimeInMillis(runState.timeMillis);
                    DateUtils.toStartOfDay(initial);

					// Time of day at the start plus elapsed time is subtracted from the target; a
					// start at 07:00 with an 08:00 target leaves 50 minutes after 10 minutes.
					int daySoFar = (int)(runState.timeMillis -
						initial.getTimeInMillis());
					int passed = (int)(System.currentTimeMillis() -
						runState.timeMillis);

					res = ((CountTimer) selected.readValue())
						.maxValue - daySoFar - passed;

					if(res <= 0 && !runState.enabled) {
						res += 24 * 60 * 60 * 1000;
					}

					done = res <= 0;

					if(done) res = 0;

					// While the time difference record is paused, its startTime is added to the
					// result.
					if(((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).paused) {
						res = (int) (((StepRecord) Application.globalState.system.sensors.timeZoneData.readValue()).startTime + res);
					}

					break;
				case CountDownInterval:
					done = ((CountTimer) selected.readValue()).minValue <= period;
					// The interval ends at zero once the elapsed time reaches minValue.
					res = done ? 0 :
						((CountTimer) selected.readValue()
					).minValue - period;

					break;
				default:
					// Count-up reports elapsed time and never finishes by itself.
					res = period;
					done = false;
			}

			timeInMillis.setValue(res);

			// Switching to Stopped ends counting; startOrReset handles only Reset and Started.
			if(done) mode.setValue(com.pelnemex.starter.action.TimerState.Stopped);
		}
		else if(mode.readValue() == com.pelnemex.starter.action.TimerState.Reset
			&& (Integer) timeInMillis.readValue() != 0) {

			timeInMillis.setValue(0);
		}
	}

	/**
	 * Updates values of timer splitted by units.
	 */
	final void splitTime() {
		// Integer division truncates: 3723000 ms gives 1 h, 2 min and 3 s, and hours do not wrap
		// at 24.
		int millis = (Integer) timeInMillis.readValue();

		hours.setValue(millis / 1000 / 60 / 60);
		minutes.setValue((millis / 1000 / 60) % 60);
		seconds.setValue((millis / 1000) % 60);
	}

	@Override
	protected List getListenerList() {
		return null;
	}

	/**
	 * Starts activities, loads current timer and its settings.
	 * Used after construction.
	 */
	public void init() {
		Application.globalState.system.sensors.secondsWithFraction.addListener(
			new TimerTickListener(this)
		);

		selected.setValue(findActiveTimer());
	}

	/**
	 * Loads a timer from common settings.
	 *
	 * @return selected timer
	 */
	private CountTimer findActiveTimer() {
		// An existing selection takes precedence over settings.
		if(selected.readValue() != null) {
			return (CountTimer) selected.readValue();
		}

		List timers = TimerConfig.parseList(
			Application.instance.settings.getTimerNotificationData()
		);

		// Only the first configured timer is used; an empty list gives null.
		return timers.size() == 0 ? null : (CountTimer) timers.get(0);
	}
}
