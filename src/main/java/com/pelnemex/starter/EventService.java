package com.pelnemex.starter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the application and restarted by the system after it is killed, so the process
 * that holds the state tree, its receivers and the scheduled alarms keeps running.
 */
public class EventService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
