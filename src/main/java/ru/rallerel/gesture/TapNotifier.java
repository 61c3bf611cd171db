/*
 * Posted to the main looper by runTapLoop to report a counted tap sequence; gestureType carries
 * the tap count.
 */
package ru.rallerel.gesture;

class TapNotifier implements Runnable {

    final GestureDetector detector;
    private final int gestureType;
    
    TapNotifier(GestureDetector detector, int gestureType) {
        this.detector = detector;
        this.gestureType = gestureType;
    }

    @Override
    public void run() {
        // Coordinates are read when this runs, so they hold the last release position unless a new
        // press has begun.
        detector.listener.onTap(gestureType, false, detector.downX, detector.downY);
    }
    
}
