/*
 * Body of the detector's background thread, running the tap-counting loop until stop.
 */
package ru.rallerel.gesture;

class GestureThread implements Runnable {

    final GestureDetector detector;
    
    GestureThread(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.runTapLoop();
    }
}
