package com.pelnemex.starter.gesture;

import ru.rallerel.util.Logger;

/**
 * Shared logger and change timestamp used by every gesture state machine.
 */
public abstract class StateDetector {

    protected Logger sensor;
    // Time of the last state change, in milliseconds
    protected long lastChangeTime;

    public StateDetector(Logger logger) {
        this.sensor = logger;
    }

    /** Takes one reading; true on the update that completes the gesture. */
    public abstract boolean update(boolean upFingerPresent, boolean downFingerPresent, TouchEvent event);

    public abstract void reset();

}
