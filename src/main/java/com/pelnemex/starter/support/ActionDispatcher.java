/*
 * On the main thread, calls the listener registered for its action's ordinal at run time, and
 * skips the call if cancel has removed it.
 */
package com.pelnemex.starter.support;

class ActionDispatcher implements Runnable{
	final EnumAlarmScheduler controller;
	private final Enum       action;
	
	ActionDispatcher(EnumAlarmScheduler controller, Enum action){
		this.controller = controller;
		this.action = action;
	}
	
	@Override
	public void run() {
		if(controller.listeners[this.action.ordinal()] != null)
			controller.listeners[this.action.ordinal()].onAction(action);
	}
}
