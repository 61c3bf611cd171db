/*
 * Daemon thread that runs queued Runnables one at a time in FIFO order. addTask appends and wakes
 * the thread; stopWorking clears the queue and ends the loop, and tasks added afterwards are never
 * run. A task's Exception is logged and the loop goes on, while an Error escapes to
 * UncaughtHandler and ends the thread.
 */
package ru.rallerel.util;

import java.util.ArrayList;
import java.util.List;

public class WorkerThread extends Thread {
    private List tasks = new ArrayList();
    private boolean stopped;
    Logger logger;
    /**
     * False while the thread waits for work, true while it runs a task.
     */
    private volatile boolean busy;

    public WorkerThread(String name, Logger logger) {
        this(name, true, logger);
    }

    public WorkerThread(String name, boolean autoStart, Logger logger) {
        super(name);
        this.logger = logger;
        setDaemon(true);
        setUncaughtExceptionHandler(new UncaughtHandler(this));
        // With autoStart false the caller must call start, and tasks queued before then stay in
        // the list.
        if (autoStart) {
            start();
        }
    }

    public void addTask(Runnable task) {
        if (logger != null) logger.logInfo("addTask");
        synchronized (tasks) {
            tasks.add(task);
            // notify is enough because only this worker thread waits on tasks.
            tasks.notify();
        }
    }

    public void clearTasks() {
        if (logger != null) logger.logInfo("removeTasks");
        synchronized (tasks) {
            tasks.clear();
        }
    }

    public void stopWorking() {
        if (logger != null) logger.logInfo("stopWorking");
        synchronized (tasks) {
            tasks.clear();
            stopped = true;
            tasks.notify();
        }
    }

    public void run() {
        if (logger != null) logger.logInfo("run, name=" + getName());
        while (true) {
           	Runnable task = null;
            synchronized (tasks) {
                busy = false;
            	while (tasks.size() == 0 && !stopped) {
            		try {
	            		tasks.wait();
            		} catch (InterruptedException ex) {
            			//ignore
            		}
            	}
            	if (stopped) break;
            	if (tasks.size() > 0) {
	               	task = (Runnable)tasks.remove(0);
            	}
            	if (task != null) busy = true;
            }
            if (logger != null) logger.logInfo("runnable=" + task);
        	try {
        		if (task != null) task.run();
            } catch (Exception ex) {
            	if (logger != null) logger.logException(getName() + " task problem", ex);
            }
        }
    }
}
