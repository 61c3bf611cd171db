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

}
