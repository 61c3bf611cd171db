/*
 * Runnable posted to the main thread to call the owner's doUpdate.
 */
package com.pelnemex.starter.support;

class UpdateTask implements Runnable {
	
	final PeriodicUpdater owner;
	
	UpdateTask(PeriodicUpdater owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.doUpdate();
	}
}
