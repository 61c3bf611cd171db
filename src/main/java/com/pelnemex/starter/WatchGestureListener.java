package com.pelnemex.starter;

import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.pelnemex.starter.gesture.AlarmSettings;
import com.pelnemex.starter.gesture.ArmUpDetector;
import com.pelnemex.starter.gesture.CustomOffDetector;
import com.pelnemex.starter.gesture.CustomOnDetector;
import com.pelnemex.starter.gesture.HandDownDetector;
import com.pelnemex.starter.gesture.HandOnTableDetector;
import com.pelnemex.starter.gesture.MovementDetector;
import com.pelnemex.starter.gesture.OnTableUpDetector;
import com.pelnemex.starter.gesture.StateDetector;
import com.pelnemex.starter.gesture.TouchEvent;
import com.pelnemex.starter.gesture.UpDetector;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import ru.rallerel.util.Logger;
import ru.rallerel.util.SimpleLogger;

/**
 * Watch glancing: turns each accelerometer reading into a TouchEvent for the gesture detectors and
 * turns the screen on or off when one of them fires. Listens to watchGestureData and stays
 * registered with the sensor monitor while glancing is on.
 */
public class WatchGestureListener implements SensorProcessor, StateListener {
	private final Logger logger = new SimpleLogger(Application.instance.loggerRunning, "TimeStarterLog");
	/** The detectors that turn the screen on, and those that turn it off. */
	private final StateDetector[] onDetectors = {new UpDetector(logger), new ArmUpDetector(logger),
			new OnTableUpDetector(logger), new MovementDetector(logger), new CustomOnDetector(logger)};
	private final StateDetector[] offDetectors = {new HandDownDetector(logger), new HandOnTableDetector(logger),
			new CustomOffDetector(logger)};
	private boolean listening;
	/** Unit vector and time in nanoseconds of the previous reading, null before the first. */
	private float[] lastDirection;
	private long lastTimestamp;

	@Override
	public void onStateChanged(StateKey key) {
		AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
		if (settings.enabled && !listening) {
			lastDirection = null;
			reset(onDetectors);
			reset(offDetectors);
			Application.instance.sensorRateMonitor.registerListener(this);
			listening = true;
		} else if (!settings.enabled && listening) {
			Application.instance.sensorRateMonitor.unregisterListener(this);
			listening = false;
		}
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
		AlarmSettings settings = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float norm = (float) Math.sqrt(x * x + y * y + z * z);
		float[] direction = {x / norm, y / norm, z / norm};
		// Moving: the reading is off gravity by more than movementAcceleration (m/s2).
		boolean accelerating = Math.abs(norm - SensorManager.GRAVITY_EARTH) > settings.movementAcceleration;
		// Turning: the direction changes faster than rotationSpeed degrees a second.
		boolean turning = lastDirection != null && event.timestamp > lastTimestamp
				&& Math.toDegrees(angle(direction, lastDirection)) * 1e9 / (event.timestamp - lastTimestamp) > settings.rotationSpeed;
		lastDirection = direction;
		lastTimestamp = event.timestamp;

		TouchEvent position = getPosition(settings, x, y, z, direction);
		boolean on = update(onDetectors, accelerating, turning, position);
		boolean off = update(offDetectors, accelerating, turning, position);
		// The off detectors fire again while the hand stays down, so only a change of the screen is posted.
		boolean screenOn = OnOff.isOn(Application.globalState.system.screen);
		if (on && !screenOn) {
			Application.instance.runOnMainThread(new ScreenStateTask(true));
		} else if (off && screenOn) {
			Application.instance.runOnMainThread(new ScreenStateTask(false));
		}
		return ReadStatus.MoreData;
	}

	/** Every detector sees every reading; true when one of them fires. */
	private static boolean update(StateDetector[] detectors, boolean accelerating, boolean turning, TouchEvent position) {
		boolean fired = false;
		for (StateDetector detector : detectors) {
			fired |= detector.update(accelerating, turning, position);
		}
		return fired;
	}

	private static void reset(StateDetector[] detectors) {
		for (StateDetector detector : detectors) {
			detector.reset();
		}
	}

	/**
	 * Up: the face up, gravity on +z with x and y within their error ratios of it. Screen vertical:
	 * z under lesserErrorRatio of the main axis, which is biggerErrorRatio times the other one; along
	 * x the hand is down or raised, along y the hand rests on its edge on a table. Custom positions
	 * (unit vectors) match within customPositionErrorAngle.
	 */
	private static TouchEvent getPosition(AlarmSettings settings, float x, float y, float z, float[] direction) {
		if (settings.customOffPosition && angle(direction, new float[] {settings.customOffAngleX, settings.customOffAngleY,
				settings.customOffAngleZ}) < settings.customPositionErrorAngle) {
			return TouchEvent.CustomOff;
		}
		if (settings.customOnPosition && angle(direction, new float[] {settings.customOnAngleX, settings.customOnAngleY,
				settings.customOnAngleZ}) < settings.customPositionErrorAngle) {
			return TouchEvent.CustomOn;
		}
		float ax = Math.abs(x);
		float ay = Math.abs(y);
		float az = Math.abs(z);
		if (z > 0 && ax < settings.xErrorRatio * z && ay < settings.yErrorRatio * z) {
			return TouchEvent.Up;
		}
		if (ax > settings.biggerErrorRatio * ay && az < settings.lesserErrorRatio * ax) {
			return x < 0 ? TouchEvent.HandDown : TouchEvent.HandUp;
		}
		if (ay > settings.biggerErrorRatio * ax && az < settings.lesserErrorRatio * ay) {
			return TouchEvent.HandOnTable;
		}
		return TouchEvent.Other;
	}

	/** Angle in radians between a unit vector and a vector; NaN when the second is zero. */
	private static double angle(float[] unit, float[] other) {
		double dot = unit[0] * other[0] + unit[1] * other[1] + unit[2] * other[2];
		double norm = Math.sqrt(other[0] * other[0] + other[1] * other[1] + other[2] * other[2]);
		return Math.acos(Math.max(-1, Math.min(1, dot / norm)));
	}
}
