/*
 * Shares one accelerometer listener, kept alive by a partial wake lock, among registered sensor
 * processors. Each processor is either fed every event or parked (its registered flag is true)
 * behind an alarm scheduled with its batch size. When that alarm fires, onAction calls
 * releaseRequest, which unparks the processor and re-acquires the sensor. Once every processor is
 * parked, the listener and wake lock are released. recordWindow turns the event count since the
 * last window into milliseconds per event, stored as the idle or active rate by screen state.
 */
package com.pelnemex.starter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateListener;
import com.pelnemex.starter.support.ActionListener;

import java.util.ArrayList;
import java.util.List;

public class SensorRateMonitor implements ActionListener {

	private List  listeners=new ArrayList();
	private long windowStartTime;
	private int eventCount;
	private SensorEventListener sensorListener=new SensorEventHandler(this);
	private PowerManager.WakeLock sensorWakeLock;
	private int activeRate;
	private int idleRate;
	private StateListener stateListener=new StateChangeListener(this);
	
	@Override
	public void onAction(Enum alarmType) {
		releaseRequest((AlarmType)alarmType);
	}
	
	public void registerListener(SensorProcessor listener) {
		SensorHandle l=new SensorHandle(listener);
		// A second registration is skipped when the list already holds an equal handle.
		if (!listeners.contains(l)) {
			listeners.add(l);
			AlarmType type=listener.getSensorType();
			// A typed processor starts parked behind its alarm; an untyped one needs the
			// accelerometer at once.
			if (type!=null) {
				Application.instance.alarmScheduler.schedule(type, listener.getBatchSize(), this);
				((SensorHandle)listeners.get(listeners.size()-1)).registered=true;
			} else {
				acquireSensor();
			}
			Application.globalState.system.screen.addListener(stateListener);	
		}
	}
	
	public void unregisterListener(SensorProcessor listener) {
		SensorHandle l=new SensorHandle(listener);
		listeners.remove(l);
		// Removal may leave only parked processors, in which case the sensor and wake lock are
		// dropped.
		releaseSensorIfIdle();
		AlarmType type=listener.getSensorType();
		if (type!=null) {
			Application.instance.alarmScheduler.cancel(type);
		}
		Application.globalState.system.screen.removeListener(stateListener);	
	}
	
	public void releaseRequest(AlarmType type) {
		for (int i = 0; i < listeners.size(); i++) {
			SensorHandle listener=(SensorHandle)listeners.get(i);
			// Only the first parked processor of the matching type is unparked.
			if (listener.registered) {
				SensorProcessor sensor=listener.sensor;
				AlarmType aType=sensor.getSensorType();
				if (aType==type) {
					listener.registered=false;
					acquireSensor();
					return;
				}
			}
		}
	}

	public int getActiveRate() {
		return activeRate;
	}

	public int getIdleRate() {
		return idleRate;
	}

	final void recordWindow() {
		long interval=0; 
		if (windowStartTime>0) {
			interval=System.currentTimeMillis()-windowStartTime;
		}
		// Example: 10000 ms over 50 events gives 200 ms per event; zero events yields 0 instead of
		// dividing by zero, and an unstarted window gives interval 0.
		int value=eventCount==0 ? 0 : (int)(interval/eventCount);
		if (!OnOff.isOn(Application.globalState.system.screen)) {
			idleRate=value;
		} else {
			activeRate=value;
		}
		eventCount=0;
		windowStartTime=System.currentTimeMillis();		
	}
		

	void onSensorEvent(SensorEvent event) {
		// The first event starts the measuring window.
		if (windowStartTime==0) {
			windowStartTime=System.currentTimeMillis();
		}
		++eventCount;
		for (int i = 0; i < listeners.size(); i++) {
			SensorHandle listener=(SensorHandle)listeners.get(i);
			if (!listener.registered) {
				SensorProcessor sensor=listener.sensor;
				ReadStatus result=sensor.processEvent(event);
				switch (result) {
				// Wait parks this processor until its alarm fires, so later events skip it.
				case Wait:
					Application.instance.alarmScheduler.schedule(sensor.getSensorType(), sensor.getBatchSize(), this);
					listener.registered=true;
					break;
				default:
				}
			}
		}
		releaseSensorIfIdle();		
	}

	private boolean hasActiveListeners() {
		boolean present=false;
		for (int i = 0; i < listeners.size(); i++) {
			SensorHandle listener=(SensorHandle)listeners.get(i);
			if (!listener.registered) {
				present=true;
				break;
			}
		}		
		return present;
	}
	
	private void releaseSensorIfIdle() {
		if (!hasActiveListeners()) {
			SensorManager sm=(SensorManager)Application.instance.getSystemService(Application.SENSOR_SERVICE);
			try {
				sm.unregisterListener(sensorListener);
			} catch (Exception E) {
				Log.i("TimeStarterLog","unregisterListener problem", E);
			}
			if (sensorWakeLock!=null) {
				try {
					if (sensorWakeLock.isHeld()) {
						sensorWakeLock.release();
					}
				} catch (Exception ignore) {}
				sensorWakeLock=null;
			}
		}
	}
	
	private void acquireSensor() {
		// A non-null wake lock marks the listener as registered, so repeated calls do nothing.
		if (sensorWakeLock==null) {
			SensorManager sm=(SensorManager)Application.instance.getSystemService(Application.SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			try {
				// The sampling period is given in microseconds, so 30000 requests about one event
				// per 30 ms.
				sm.registerListener(sensorListener, sensor, 30000);
				sensorWakeLock = ((PowerManager)Application.instance.getSystemService(Application.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Sensor lock");
				sensorWakeLock.acquire();
			} catch (Exception E) {
				Log.e("TimeStarterLog","registerListener problem", E);
			}
		}
	}
	
}
