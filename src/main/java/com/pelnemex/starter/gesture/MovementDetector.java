/*
 * Tracks a hand event followed by finger movement and then a quiet Up, acting while alarm.enabled
 * is set and at least one of countHandDown and countHandOnTable is. Each of those flags enables
 * its own starting event. Timing uses lastChangeTime from setState: maxMovingTime bounds the
 * movement phase and watchPositionStillness the quiet phase. Watching lasts one call, so each run
 * reports once.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class MovementDetector extends StateDetector {

    private MovementState state = MovementState.Other;

    public MovementDetector(Logger logger) {
        super(logger);
    }

    /**
     * Fires after a hand event, finger movement, then Up held with no finger for longer than
     * watchPositionStillness.
     */
    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && (alarm.countHandDown || alarm.countHandOnTable)) {
            switch (state) {
            case Other:
                // && binds before ||, so each event is accepted only when its own count flag is
                // set.
                if (alarm.countHandOnTable && event == TouchEvent.HandOnTable || alarm.countHandDown && event == TouchEvent.HandDown) {
                    setState(MovementState.Down);
                }
                break;
            case Down:
                // No timeout here: Down waits for either finger flag indefinitely.
                if (upFingerPresent || downFingerPresent) {
                    setState(MovementState.MovingAfterDown);
                }
                break;
            case MovingAfterDown:
                if (event == TouchEvent.Up && !upFingerPresent && !downFingerPresent) {
                    setState(MovementState.UpAfterMoving);
                } else if (System.currentTimeMillis() - lastChangeTime > alarm.maxMovingTime) {
                    setState(MovementState.Other);
                }
                break;
            case UpAfterMoving:
                if (event == TouchEvent.Up) {
                    if (upFingerPresent || downFingerPresent) {
                        // A finger during the quiet phase returns to MovingAfterDown and restarts
                        // its timer; with stillness 500, a quiet Up at 200 ms waits and one at 600
                        // reports.
                        setState(MovementState.MovingAfterDown);
                    } else if (System.currentTimeMillis() - lastChangeTime > alarm.watchPositionStillness) {
                        setState(MovementState.Watching);
                    }
                } else {
                    setState(MovementState.Other);
                }
                break;
            case Watching:
                setState(MovementState.Other);
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == MovementState.Watching;
        }
        return detected;
    }

    private void setState(final MovementState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        setState(MovementState.Other);
    }

}
