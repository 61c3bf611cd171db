/*
 * Body of the detector's worker thread; it runs LongTouchDetector.runLoop until the detector
 * stops.
 */
package ru.rallerel.gesture;

class LongTouchTask implements Runnable {

	final LongTouchDetector owner;
    
    LongTouchTask(LongTouchDetector owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runLoop();
    }
}
