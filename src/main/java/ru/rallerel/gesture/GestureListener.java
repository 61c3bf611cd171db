/*
 * Callbacks from GestureDetector; a diagonal fling passes a null axis, and a limit for an axis not
 * involved is null.
 */
package ru.rallerel.gesture;

public interface GestureListener {

    void onFling(Axis axis, Limit limitX, Limit limitY);
    
    void onTap(int tapCount, boolean longPress, int x, int y);
}
