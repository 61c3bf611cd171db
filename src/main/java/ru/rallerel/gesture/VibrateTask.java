/*
 * Delayed long-press feedback that GestureDetector posts on each down; it vibrates unless removed
 * first.
 */
package ru.rallerel.gesture;

class VibrateTask implements Runnable {

    final GestureDetector detector;
    
    VibrateTask(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public void run() {
        detector.vibrate();
    }
}
