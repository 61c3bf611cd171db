/*
 * Runs a posted action on a daemon worker thread once timeoutMs passes without another post. post
 * stores the action and interrupts the worker, which restarts its timed wait; cancelIfExpired
 * drops a pending action and reports whether it came too late.
 */
package ru.rallerel.gesture;

public class LongTouchDetector {

    private Thread worker;
    private int timeoutMs;
    private boolean stopped;
    private long postedAt;
    
    private Runnable pendingAction;
    
    public LongTouchDetector(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        worker = new Thread(new LongTouchTask(this), "LongTouchDetectorThread");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Ends the worker thread. The detector cannot be used after this call.
     */
    public void stop() {
        synchronized (this) {
            stopped = true;
            pendingAction = null;
            if (worker != null) worker.interrupt();
            worker = null;
        }
    }

    final void runLoop() {
        for (;;) {
            if (stopped) break;
            Runnable action;
            synchronized (this) {
            	// An interrupt restarts the wait with a full timeoutMs, so the action runs about
            	// timeoutMs after the latest post, on this thread and outside the lock.
            	try { wait(timeoutMs); } catch (InterruptedException e) { continue; }
            	action = pendingAction;
            	pendingAction = null;
            }
            if (action != null) action.run();
        }
    }
    
    public void post(Runnable action) {
    	if (worker == null) throw new IllegalStateException(getClass().getSimpleName() + " is stopped");
    	synchronized (this) {
    		worker.interrupt();
    		pendingAction = action;
    	}
    	postedAt = System.currentTimeMillis();
    }
    
    /**
     * Returns false when called within timeoutMs of the post, after dropping the action. It
     * returns true once that time has passed: with a timeout of 500, a call 600 ms after posting
     * returns true. With nothing posted, postedAt is 0 and the result is true.
     */
    public boolean cancelIfExpired() {
    	if (worker == null) throw new IllegalStateException(getClass().getSimpleName() + " is stopped");
        boolean result = false; 
    	long currentTime = System.currentTimeMillis();
    	synchronized (this) {
    		if (currentTime - postedAt < timeoutMs) {
    			worker.interrupt();
    			result = true;
    		}
    		postedAt = 0;
            pendingAction = null;
    	}
    	return !result;
    	
    }
}
