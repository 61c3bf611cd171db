/*
 * Delayed check queued for one touch: after intervalMs it runs the owner's action only if no later
 * touch changed lastTime.
 */
package ru.rallerel.gesture;

class SingleTouchTask implements Runnable {

    final SingleTouchDetector owner;
    private final long postedTime;

    SingleTouchTask(SingleTouchDetector owner, long postedTime) {
        this.owner = owner;
        this.postedTime = postedTime;
    }

    @Override
    public void run() {
        int toWait = owner.intervalMs;
        // The timed wait serves as a pause of intervalMs; an interrupt ends it early and the check
        // still runs.
        synchronized (this) {
            try { wait(toWait); } catch (InterruptedException e) {}
        }
        boolean debounced = false;
        // Uses the same lock as isDebounced, so the comparison sees a consistent lastTime.
        synchronized (owner) {
            // No second touch arrived since this one was posted
            if (owner.lastTime == postedTime) {
                debounced = true;
            }
        }
        if (debounced) {
            owner.action.run();
        }
    }

}
