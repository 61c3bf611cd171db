/*
 * Drives doUpdate from a thread started in the constructor. Each pass waits intervalMs
 * milliseconds, or until notified, and then calls doUpdate if running is set: posted to the main
 * thread when Android logging is available, and otherwise run on the loop thread. Instances start
 * paused until resume is called; requestExit ends the loop after its current wait.
 */
package com.pelnemex.starter.support;

import com.pelnemex.starter.Application;
import ru.rallerel.util.SimpleLogger;

/**
 * Класс организует регулярный вызов метода doUpdate() с заданным интервалом
 */
public abstract class PeriodicUpdater implements Thread.UncaughtExceptionHandler {
	protected SimpleLogger  log = new SimpleLogger(false, "TimeStarterLog");
	protected boolean       running;
	protected boolean       exitRequested;
	protected Thread        thread;
	protected int           intervalMs;
	
	public PeriodicUpdater(int intervalMs, String name){
		this.thread = new Thread(new UpdateLoopRunner(this));
		this.intervalMs = intervalMs;
		this.thread.setUncaughtExceptionHandler(this);
		this.thread.setName(name);
		this.thread.start();
	}	
	
	
	public void resume(){
		this.running = true;
	}
	
	public void pause(){
		this.running = false;
	}
	
	public synchronized void requestExit(){
		this.running = false;
		this.exitRequested = true;
		notify();
	}
	
	void updateLoop(){
		UpdateTask updateTask = new UpdateTask(this);
		while(!exitRequested){
			synchronized (this) {
				try{
					// wait(0) has no timeout, so with intervalMs 0 the loop waits for a notify
					// such as requestExit's.
					wait(intervalMs);
				}catch (InterruptedException e) {
					log.logException("Interrupted", e);
				}
			}
			if(running){
				if(SimpleLogger.ANDROID_LOG_AVAILABLE){
					Application.instance.runOnMainThread(updateTask);
				}else{
					doUpdate();
				}
			}
		}
		log.logInfo(Thread.currentThread().getName() + " - exit from updateLoop, exit="+ exitRequested);
	}
	protected abstract void doUpdate();
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		log.logException("Uncaught exception in "+thread.getName(), throwable);
	}
}
