/*
 * Thread body that hands control to the service's logcat loop.
 */
package com.pelnemex.starter.log;

class LogRunnable implements Runnable {

	final LogService service;

	LogRunnable(LogService _service) {
		service = _service;
	}
	
	@Override
	public void run() {
		service.runLogcat();
	}	
}
