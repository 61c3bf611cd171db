/*
 * Schedules one-shot wake-up alarms keyed by the constants of a single enum and delivers each one
 * to a per-constant listener on the main thread. initialize must run once before any other call:
 * it records the enum class, sizes the listener and alarm arrays by the action count, and
 * registers an ActionReceiver for the constants' names. schedule sets an alarm whose broadcast
 * action is the constant's name. When that broadcast arrives, dispatchAction maps the name back to
 * the constant and posts an ActionDispatcher, which calls whichever listener is registered at that
 * moment.
 */
package com.pelnemex.starter.support;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pelnemex.starter.Application;

/**
 * Диспетчер точных будильников для получения сигналов через заданный 
 * в миллисекундах временной интервал
 */
public class EnumAlarmScheduler {
	
	private Class                   eventType;
	static final String             ALARM_PERMISSION = "com.pelnemex.starter.permission.ALARM";
	private BroadcastReceiver       receiver = new ActionReceiver(this);
	ActionListener[]                listeners;
	private PendingIntent[]         pendingAlarms;
	
	
	public EnumAlarmScheduler(){}
	
	public void initialize(Enum[] actions){
		// eventType doubles as the initialised flag, so a second call throws.
		if(eventType!=null){
			throw new IllegalStateException("Controller already initialized");
		}
		if(actions==null || actions.length == 0){
			throw new IllegalArgumentException("Action list is not present");
		}
		this.eventType = actions[0].getClass();
		// Both arrays are indexed by ordinal, so every action later passed in must have an ordinal
		// below actions.length. Passing the enum's values() covers every constant.
		this.listeners = new ActionListener[actions.length]; 
		this.pendingAlarms = new PendingIntent[actions.length]; 
		IntentFilter intentFilter = new IntentFilter();
		for(int i=0; i<actions.length; i++){
			intentFilter.addAction(actions[i].name());
		}
		// Only senders holding the app's own signature permission, the alarms that schedule()
		// sets among them, reach the receiver; other apps' broadcasts are not delivered.
		Application.instance.registerReceiver(receiver, intentFilter, ALARM_PERMISSION, null);
	}
	
	public void cancel(Enum action){
		AlarmManager alarmManager = (AlarmManager) Application.instance.getSystemService(Application.ALARM_SERVICE);
		this.pendingAlarms[action.ordinal()]=cancelAlarm(this.pendingAlarms[action.ordinal()], alarmManager);
		this.listeners[action.ordinal()] = null;
	}
	
	public void schedule(Enum action, int timeDiffMilliseconds, ActionListener listener){
		AlarmManager alarmManager = (AlarmManager) Application.instance.getSystemService(Application.ALARM_SERVICE);
		
		// The previous alarm for this action is cancelled first, so each action has at most one
		// pending alarm.
		pendingAlarms[action.ordinal()]=cancelAlarm(pendingAlarms[action.ordinal()], alarmManager);
		pendingAlarms[action.ordinal()]=scheduleAlarm(alarmManager, timeDiffMilliseconds, action.name());
		
		this.listeners[action.ordinal()] = listener;
	}
	
	/**
	 * Only cancel clears the entry, so it stays non-null after the alarm has fired.
	 */
	public boolean isScheduled(Enum action){
		return pendingAlarms[action.ordinal()] != null;
	}
	
	void dispatchAction(Context context, Intent intent){
		String intentAction = intent.getAction();
		if(intentAction == null)
			return;
		
		Enum action;
		try{
			// A name that is not a constant makes valueOf throw, and the broadcast is ignored.
			action = Enum.valueOf((Class)eventType, intentAction);
		}catch (Exception e) {
			return;
		}
		
		Application.instance.runOnMainThread(
				new ActionDispatcher(this, action));
	}
	
	
	private PendingIntent cancelAlarm(PendingIntent pendingIntent, AlarmManager alarmManager){
		if(pendingIntent != null)
			alarmManager.cancel(pendingIntent);
		return null;
	}
		
	private PendingIntent scheduleAlarm(AlarmManager alarmManager, int timeDiffMilliseconds, String action){
		// A non-positive delay becomes 1000 ms: schedule(a, 0, l) fires about a second later,
		// while 250 fires after 250 ms.
		int offset = timeDiffMilliseconds <=0 ? 1000 : timeDiffMilliseconds;
		// The alarm goes to this app alone.
		Intent intent = new Intent(action).setPackage(Application.instance.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(Application.instance, 1, intent, PendingIntent.FLAG_ONE_SHOT);
		
		// Before API 19 set is exact. From API 19 on, set may be deferred and batched, so setExact
		// is used.
		if(Build.VERSION.SDK_INT < 19){	
			alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ offset, pendingIntent);
		}else{
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+ offset, pendingIntent);
		}
		
		return pendingIntent;
	}
}
