/*
 * Keeps calendar counters, a 12-hour hour, seconds with fraction, a time zone shift and a time
 * difference record that can offset the clock. tick and refreshNow read the clock, subtract the
 * record's startTime while its paused flag is set, and write the fields through
 * Application.globalState.system.sensors. A listener on hours24 derives hours12, and a listener on
 * the record persists it and republishes when the paused flag flips.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.alarm.StepRecord;
import com.pelnemex.starter.state.TimezoneOffsetState;
import com.pelnemex.starter.state.base.CalendarState;
import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Current time counters.
 */
public class TimeState extends ObservableState {
	/**
	 * Declared before hours12 because field initializers run in order, so the list already exists
	 * when hours12 is built.
	 */
	protected List hours12Listeners = new ArrayList();

	public CalendarState year = new CalendarState(StateKey.TimeYear, Calendar.YEAR);
	public CalendarState month = new CalendarState(StateKey.TimeMonth, Calendar.MONTH);
	public CalendarState dayOfMonth = new CalendarState(StateKey.TimeDayOfMonth,
		Calendar.DATE);
	public CalendarState dayOfWeek = new CalendarState(StateKey.TimeDayOfWeek,
		Calendar.DAY_OF_WEEK);
	public CalendarState hours24 = new CalendarState(StateKey.TimeHours24,
		Calendar.HOUR_OF_DAY);
	public ListState hours12 = new ListState(StateKey.TimeHours12, hours12Listeners);
	public CalendarState minutes = new CalendarState(StateKey.TimeMinutes,
		Calendar.MINUTE);
	public CalendarState seconds = new CalendarState(StateKey.TimeSeconds,
		Calendar.SECOND);
	public ObservableState timeZoneData = new ObservableState(
		StateKey.TimeDifferenceData, true);
	public ObservableState secondsWithFraction = new ObservableState(
		StateKey.TimeSecondsWithFraction);
	public ObservableState timeZoneShift = new ObservableState(StateKey.CurrentTimeZoneShift);
	/**
	 * Null until the first zone change, then the last seen paused flag.
	 */
	private Boolean wasShifted;
	/**
	 * Clock time of the last publish, in milliseconds.
	 */
	private long lastUpdate;

	/**
	 * Initializes time counters and inner listeners.
	 */
	public TimeState() {
		super(StateKey.Group);

		year.setValue(0);
		minutes.setValue(0);
		month.setValue(0);
		dayOfMonth.setValue(0);
		dayOfWeek.setValue(0);
		hours24.setValue(0);
		seconds.setValue(0);
		secondsWithFraction.setValue(0f);
		hours12.setValue(0);
		timeZoneShift.setValue(0);
		// Starts from a record built from null, which init replaces with the stored data.
		timeZoneData.setValue(new StepRecord(null));

		hours24.addListener(new Hours12Listener(this));
		timeZoneData.addListener(new ZoneListener(this));
	}

	/**
	 * Loads the stored time difference and publishes current time.
	 */
	public void init() {
		StepRecord set = new StepRecord(Application.instance.settings.getTimeDifferenceData());

		timeZoneData.setValue(set);
		refreshNow();
	}

	/**
	 * Republishes time when the correction is toggled and stores the
	 * time difference.
	 */
	final void onZoneChanged() {
		// The first call only records the flag; init publishes by itself right after.
		if(wasShifted == null) {
			wasShifted = ((StepRecord) timeZoneData.readValue()).paused;
		}
		else {
			boolean currentVal = ((StepRecord) timeZoneData.readValue()).paused;

			if(currentVal != wasShifted.booleanValue()) refreshNow();

			wasShifted = currentVal;
		}

		// Each change is written back to settings in the record's string form.
		Application.instance.settings.setTimeDifferenceData(
			timeZoneData.readValue().toString()
		);
	}

	/**
	 * Calls time publishing if enough time is passed from the last
	 * ticking.
	 */
	public void tick() {
		Calendar cal = currentCalendar();
		long now = cal.getTimeInMillis();

		// Publishes only when more than 200 ms have passed. If the clock moved backward,
		// lastUpdate is pulled back so publishing resumes 200 ms later instead of waiting out the
		// gap.
		if(now - lastUpdate > 200) {
			publish(cal);
			lastUpdate = now;
		}
		else if(lastUpdate > now) {
			lastUpdate = now;
		}

		// Updated on every tick even when publish is skipped; second 42 at 750 ms into it gives
		// 42.75.
		float secondsAndFraction = cal.get(Calendar.SECOND)
			+ (now % 1000) / 1000f;

		Application.globalState.system.sensors.secondsWithFraction.setValue(
			secondsAndFraction
		);
	}

	/**
	 * Publishes current time regardless of time passed from the last
	 * ticking.
	 */
	public void refreshNow() {
		publish(currentCalendar());
	}

	/**
	 * Returns current time, corrected by the time difference if the
	 * correction is enabled.
	 */
	private Calendar currentCalendar() {
		Calendar cal = Calendar.getInstance();
        
		// While paused, startTime is subtracted, so a startTime of 3600000 shows the time one hour
		// earlier.
		if(((StepRecord) timeZoneData.readValue()).paused) {
			cal.setTimeInMillis(cal.getTimeInMillis() -
				((StepRecord) timeZoneData.readValue()).startTime);
		}

		return cal;
	}

	/**
	 * Updates values of global time counters state.
	 *
	 * @param cal current calendar
	 */
	private void publish(Calendar cal) {
		Application.globalState.system.sensors.timeZoneShift.setFromSource(
			new TimezoneOffsetState(cal)
		);

		Application.globalState.system.sensors.year.update(cal);
		Application.globalState.system.sensors.month.update(cal);
		Application.globalState.system.sensors.dayOfMonth.update(cal);
		Application.globalState.system.sensors.dayOfWeek.update(cal);
		Application.globalState.system.sensors.hours24.update(cal);
		Application.globalState.system.sensors.minutes.update(cal);
		Application.globalState.system.sensors.seconds.update(cal);
	}
}
