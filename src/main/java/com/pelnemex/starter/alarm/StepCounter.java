package com.pelnemex.starter.alarm;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.pelnemex.starter.AlarmType;
import com.pelnemex.starter.Application;
import com.pelnemex.starter.ReadStatus;
import com.pelnemex.starter.SensorProcessor;
import com.pelnemex.starter.steps.StepDetector;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

/**
 * Feeds two step totals: the hardware step counter updates rawSteps and stepCounter, and
 * accelerometer samples passed to processEvent update lastSteps and stepsTotal; each also adds its
 * new steps to its since-reset value.
 */
public class StepCounter implements SensorEventListener, SensorProcessor, StateListener {
	private boolean listening;
	private boolean registered;
	private long firstTimestamp;
	private StepDetector detector = new StepDetector();

	public void register() {
		Application.globalState.timers.stepCounterState.addListener(this);
		Application.globalState.timers.stepsState.addListener(this);
	}

	@Override
	public void onStateChanged(StateKey key) {
		// The active state takes priority over idle. When active, this counter also becomes an
		// event processor; when only idle, it keeps the hardware counter alone; otherwise it
		// releases both.
		if (OnOff.isOn(Application.globalState.timers.stepsState)) {
			Application.instance.sensorRateMonitor.registerListener(this);
			listening = true;
			registerStepSensor();
		} else if (OnOff.isOn(Application.globalState.timers.stepCounterState)) {
			if (listening)
				Application.instance.sensorRateMonitor.unregisterListener(this);
			listening = false;
			registerStepSensor();
		} else {
			if (listening)
				Application.instance.sensorRateMonitor.unregisterListener(this);
			listening = false;
			// The flag is cleared before unregistering, so a later state change can register
			// again.
			if (registered) {
				registered = false;
				SensorManager sensorManager = (SensorManager) Application.instance.getSystemService(Application.SENSOR_SERVICE);
				Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
				if (stepSensor != null)
					sensorManager.unregisterListener(this);
			}
		}
	}

	private void registerStepSensor() {
		SensorManager sensorManager = (SensorManager) Application.instance.getSystemService(Application.SENSOR_SERVICE);
		Sensor stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
		// The guard against double registration relies on the registered flag. The sampling period
		// is in microseconds, so 10 * 1000000 is 10 seconds.
		if (stepSensor != null && !registered)
			registered = sensorManager.registerListener(this, stepSensor, 10 * 1000000);
	}

	@Override
	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The hardware counter reports a running total, so only the difference from the last raw
		// reading is added. For example, a raw reading of 1200 after 1180 adds 20 to stepCounter.
		int prev = (Integer) Application.globalState.timers.rawSteps.getValue();
		Application.globalState.timers.rawSteps.setValue((int) event.values[0]);
		int delta = (int) (event.values[0] - prev);
		// With no earlier raw reading, the boot-time total only sets the baseline. A lower reading
		// means the device rebooted and the counter restarted from 0.
		if (prev <= 0)
			delta = 0;
		else if (delta < 0)
			delta = (int) event.values[0];
		int value = (Integer) Application.globalState.timers.stepCounter.getValue();
		Application.globalState.timers.stepCounter.setValue(value + delta);
		// The counter since the last reset rises by the same steps.
		int sinceReset = (Integer) Application.globalState.timers.stepCounterSinceReset.getValue();
		Application.globalState.timers.stepCounterSinceReset.setValue(sinceReset + delta);
	}

	@Override
	public AlarmType getSensorType() {
		return null;
	}

	@Override
	public int getBatchSize() {
		return 0;
	}

	@Override
	public ReadStatus processEvent(SensorEvent event) {
		int elapsed = 0;
		// The first event only records its timestamp and is passed as time 0; later events pass
		// the time since that first event.
		if (firstTimestamp > 0) {
			long timeDelta = event.timestamp - firstTimestamp;
			// Event timestamps are in nanoseconds; dividing by 1000000 gives milliseconds, the
			// unit StepDetector works in.
			elapsed = (int) (timeDelta / 1000000);
		} else
			firstTimestamp = event.timestamp;
		int steps = 0;
		try {
			steps = detector.processSample(elapsed, event.values);
		} catch (Exception ex) {
			Log.e("TimeStarterLog", "Step detection problem", ex);
			// A failing detector is replaced, which discards its accumulated peaks and count, and
			// steps stays 0 for this event.
			detector = new StepDetector();
		}
		accumulateSteps(steps);
		return ReadStatus.MoreData;
	}

	private void accumulateSteps(int steps) {
		int prev = (Integer) Application.globalState.timers.lastSteps.getValue();
		Application.globalState.timers.lastSteps.setValue(steps);
		int delta = steps - prev;
		// The detector returns a running count. A lower count than last time means it was
		// recreated, so that count becomes the daily value instead of being added as a negative
		// delta.
		int stepAggregate = delta >= 0
				? delta + ((Integer) Application.globalState.timers.stepsTotal.getValue())
				: steps;
		Application.globalState.timers.stepsTotal.setValue(stepAggregate);
		// Steps since the last reset rise by the new steps: the delta, or the whole count of a
		// recreated detector.
		int sinceReset = (Integer) Application.globalState.timers.stepsSinceReset.getValue();
		Application.globalState.timers.stepsSinceReset.setValue(sinceReset + (delta >= 0 ? delta : steps));
	}
}
