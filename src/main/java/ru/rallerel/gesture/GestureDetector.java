/*
 * Turns raw MotionEvents into fling and tap callbacks, and vibrates when a press stays in place
 * for the long-press timeout. Each up or cancel event is classified as a fling, a long press or a
 * tap. Taps go to a background thread in runTapLoop, which counts taps that arrive within
 * tapWindow of each other and reports the total once a window passes quietly. Both threads share
 * the tap fields under the Thread object's monitor, and the vibration and tap reports run on the
 * main looper.
 */
package ru.rallerel.gesture;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

public class GestureDetector {

    /**
     * Main-looper handler, so the vibration and tap reports run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private int longPressTimeout;

    /**
     * Also the monitor that guards the tap fields; after stop sets it to null, taps are no longer
     * counted.
     */
    private Thread thread;
    
    private volatile boolean stopped;

    /**
     * Set by any MOVE event, so even a tiny move makes the release check for a fling.
     */
    private boolean moved;

    /**
     * Lets runTapLoop skip its untimed wait when a release has already arrived.
     */
    private boolean upReceived;

    /**
     * True from a down until its release, so that a sequence is not reported while a finger is
     * still down.
     */
    private boolean tapPending;

    /**
     * While this is true, a release adds to tapCount instead of restarting the count at 1.
     */
    private boolean timedWaiting;

    /**
     * Makes runTapLoop open a fresh window instead of reporting.
     */
    private boolean tapRecorded;

    private int tapWindow;

    private long downTime;
    
    private int tapCount;

    private int minVelocity;

    /**
     * Upper bound on the larger-over-smaller ratio of the axis distances for a fling to count as
     * diagonal.
     */
    private float axisRatio;

    private int touchSlop;

    GestureListener listener;

    /**
     * Down position, overwritten with the release position; TapNotifier reads these when it runs.
     */
    int downX;
    int downY;

    private Context context;
    private Runnable longPressTask = new VibrateTask(this);

    public GestureDetector(
            int longPressTimeoutMillis,
            int tapWindowMillis,
            int minVelocityPixelsPerSecond,
            int touchSlop,
            float axisRatio,
            GestureListener gestureListener,
            Context context) {
        this.context = context;
        this.listener = gestureListener;
        this.minVelocity = minVelocityPixelsPerSecond;
        this.touchSlop = touchSlop;
        this.axisRatio = axisRatio;
        this.tapWindow = tapWindowMillis;
        this.longPressTimeout = longPressTimeoutMillis;
        this.thread = new Thread(new GestureThread(this), "GestureDetectorThread");
        this.thread.start();
    }

    public void onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int)event.getX();
            downY = (int)event.getY();
            downTime = System.currentTimeMillis();
            moved = false;
            upReceived = false;
            tapPending = true;
            // The vibration fires unless a move past touchSlop or the release removes it first.
            handler.postDelayed(longPressTask, longPressTimeout);
        } 

        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moved = true;
            int dx = (int)(downX - event.getX());
            int dy = (int)(downY - event.getY());
            double distance = Math.sqrt(dx*dx + dy*dy);
            if (distance > touchSlop) handler.removeCallbacks(longPressTask);
        }
        
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(longPressTask);
            int flingNotified = 0;
            if (moved) {
                int upX = (int)event.getX();
                int upY = (int)event.getY();
                int timeDelta = (int)(System.currentTimeMillis() - downTime);
                int dx = upX - downX;
                int dy = upY - downY;
                double distance = Math.sqrt(dx*dx + dy*dy);
                // Pixels per second over the whole gesture; for example, 300 px across and 400 px
                // down in 250 ms gives 500 px and 2000 px/s.
                double velocity = distance * 1000 / timeDelta;
                if (velocity >= minVelocity) {
                    Limit limitX = null;
                    Limit limitY = null;
                    int absDx = Math.abs(dx);
                    int absDy = Math.abs(dy);
                    float axisPositiveRatio = absDx * 1.0f / absDy;
                    float axisNegativeRatio = 1.0f / axisPositiveRatio;
                    // Always the larger distance over the smaller, so at least 1: dx 200 and dy
                    // -150 give 1.33. A purely horizontal or vertical move divides by zero and
                    // gives infinity, which fails the diagonal test.
                    float axisRatio = absDy > absDx ? axisNegativeRatio : axisPositiveRatio;
                    // A movement close enough to the diagonal counts as a fling along both axes
                    if (axisRatio <= this.axisRatio && (absDx > touchSlop || absDy > touchSlop)) {
                        // A negative delta (leftward, or upward, since screen y grows downward)
                        // maps to Max and anything else to Min: with axisRatio 1.5, dx 200 and dy
                        // -150 report limitX Min and limitY Max with a null axis.
                        if (dx < 0) {
                            limitX = Limit.Max;
                        } else {
                            limitX = Limit.Min;
                        }
                        if (dy < 0) {
                            limitY = Limit.Max;
                        } else {
                            limitY = Limit.Min;
                        }
                        listener.onFling(null, limitX, limitY);
                        flingNotified = 1;
                    } else if (absDx >= touchSlop) {
                        if (dx < 0) {
                            limitX = Limit.Max;
                        } else {
                            limitX = Limit.Min;
                        }
                        listener.onFling(Axis.Horizontal, limitX, null);
                        flingNotified = 1;
                    } else if (absDy >= touchSlop) {
                        if (dy < 0) {
                            limitY = Limit.Max;
                        } else {
                            limitY = Limit.Min;
                        }
                        listener.onFling(Axis.Vertical, null, limitY);
                        flingNotified = 1;
                    }
                }
            }
            // Later tap reports use the position where the finger lifted.
            downX = (int)event.getX();
            downY = (int)event.getY();
            // A fling ends the gesture, so the tap count is reset and the fling is not also
            // reported as a tap.
            if (flingNotified != 0) {
                resetTapState();
            } else {
                long duration = System.currentTimeMillis() - downTime;
                // A press held at least longPressTimeout is reported at once as a single long tap,
                // on the calling thread, without a tap window.
                if (duration >= longPressTimeout) {
                    listener.onTap(1, true, downX, downY);
                    resetTapState();
                } else {
                    Thread thread = this.thread;
                    if (thread != null) {
                        synchronized (thread) {
                            upReceived = true;
                            // A second quick tap that arrives during the window raises tapCount
                            // from 1 to 2, and tapRecorded makes the loop wait a full window again
                            // before it reports 2.
                            if (timedWaiting) {
                                tapCount++;
                                tapRecorded = true;
                            } else {
                                tapCount = 1;
                            }
                            tapPending = false;
                            // Wakes runTapLoop from either its untimed wait or its window wait.
                            thread.notify();
                        }
                    }
                }
            }
        }
    }
    
    final void vibrate() {
        Vibrator v = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // hasVibrator exists only from API 11, so older versions vibrate without the check.
        if (v != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || v.hasVibrator())) {
            v.cancel();
            v.vibrate(100);
        }
    }

    /**
     * A zero count and a set tapRecorded make a loop inside its window drop the sequence, and
     * clearing upReceived sends it back to the untimed wait. Monitors are reentrant, so runTapLoop
     * can call this while it holds the lock.
     */
    private void resetTapState() {
        Thread thread = this.thread;
        if (thread == null) return;
        synchronized (thread) {
            tapCount = 0;
            tapRecorded = true;
            upReceived = false;
            tapPending = false;
        }
    }


    // Waits for a tap, then for the tap window to pass without further taps before reporting the tap count
    final void runTapLoop() {
        for (;;) {
            if (stopped) break;
            Thread thread = this.thread;
            if (thread == null) break;
            int detectedTapCount = 0;
            if (thread != null) {
                synchronized (thread) {
                    // Skipped when a release came before the loop reached this point, so that tap
                    // is not lost.
                    if (!upReceived) {
                        try { thread.wait(); } catch (InterruptedException e) {}
                    }
                    // Cleared before the window opens, so only releases during this wait extend
                    // the sequence.
                    tapRecorded = false;
                    timedWaiting = true;
                    if (stopped) break;
                    if (this.thread == null) break;
                    // An interrupt from stop ends the wait early, and a stopped check then exits
                    // before anything is reported.
                    try { thread.wait(tapWindow); } catch (InterruptedException e) {}
                    timedWaiting = false;
                    // Each continue leaves the sequence unreported: a new tap, a reset count, or a
                    // finger still down. Unless a reset cleared upReceived, the next pass goes
                    // straight into another window.
                    if (tapRecorded) continue;
                    if (tapCount == 0) continue;
                    if (tapPending) continue;
                    detectedTapCount = tapCount;
                    if (stopped) break;
                    if (this.thread == null) break;
                    resetTapState();
                }
            }
            if (stopped) break;
            // The count is delivered on the main thread.
            handler.post(new TapNotifier(this, detectedTapCount));
        }
    }

    /**
     * The interrupt wakes runTapLoop from either wait, and the null thread makes onTouchEvent and
     * resetTapState skip tap bookkeeping.
     */
    public void stop() {
        stopped = true;
        if (thread != null) thread.interrupt();
        thread = null;
    }
}
