/*
 * Tells single touches from quick double touches. A touch that no second touch follows within
 * intervalMs runs the action after the interval through a queued SingleTouchTask, while a second
 * touch inside the interval cancels it.
 */
package ru.rallerel.gesture;

import ru.rallerel.util.WorkerThread;

public class SingleTouchDetector {

    int intervalMs;

    long lastTime;
    
    private WorkerThread worker = new WorkerThread("SingleTouchDetectorThread", true, null);
    Runnable action;

    public SingleTouchDetector(int intervalMs, Runnable action) {
        this.intervalMs = intervalMs;
        this.action = action;
    }

    /**
     * With intervalMs 300, a touch at t=1000 stores lastTime 1000, queues a task and returns
     * false. A touch at t=1200 resets lastTime to 0 and returns true, so the task skips the
     * action. A touch at t=1250 then counts as a new first touch.
     */
    public boolean isDebounced() {
        if (worker == null) 
            throw new IllegalStateException(getClass().getSimpleName() + " is stopped");
        long now = System.currentTimeMillis();
        synchronized (this) {
            if ((now - lastTime) < intervalMs) {
                lastTime = 0;
                return true;
            } else {
                lastTime = now;
            }
        }
        worker.addTask(new SingleTouchTask(this, now));
        return false;
    }

    public void stop() {
        worker.stopWorking();
        action = null;
        worker = null;
    }

}
