/*
 * Thread body for PeriodicUpdater that runs the owner's update loop until exit.
 */
package com.pelnemex.starter.support;

class UpdateLoopRunner implements Runnable {
	
	final PeriodicUpdater owner;
	
	UpdateLoopRunner(PeriodicUpdater owner){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.updateLoop();
	}
}
