/*
 * Receives the broadcasts matching the filter that EnumAlarmScheduler.initialize registers, and
 * hands each intent unchanged to the scheduler's dispatchAction.
 */
package com.pelnemex.starter.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver{
	
	final EnumAlarmScheduler controller;
	
	ActionReceiver(EnumAlarmScheduler controller){
		this.controller = controller;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		controller.dispatchAction(context, intent);
	}
}
