/*
 * Advances a five-state machine by one TouchEvent per update call, returning true only on the call
 * that completes the sequence, and only while alarm.enabled is set; otherwise the state is frozen.
 * Finger flags are ignored. It mirrors ArmUpDetector with HandOnTable in place of HandUp and
 * shares armGestureTimeout.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

// Recognizes the sequence Up -> HandOnTable -> Up -> Up
public class OnTableUpDetector extends StateDetector {

    private OnTableUpState state = OnTableUpState.Other;

    public OnTableUpDetector(Logger logger) {
        super(logger);
    }

    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled) {
            switch (state) {
            // No timeout here: any number of other readings may come before HandOnTable.
            case Up:
                if (event == TouchEvent.HandOnTable) {
                    setState(OnTableUpState.OnTable);
                }
                break;
            case OnTable:
                // Entered OnTable at 0 with armGestureTimeout 1500: a HandDown at 2000 gives 2000
                // and drops to Other, while an Up at any time advances because it is tested first.
                final long onTableTime = System.currentTimeMillis() - lastChangeTime;
                if (event == TouchEvent.Up) {
                    setState(OnTableUpState.OnTable2);
                } else if (onTableTime > alarm.armGestureTimeout) {
                    setState(OnTableUpState.Other);
                }
                break;
            case OnTable2:
                // The second Up must be the very next reading; anything else restarts.
                if (event == TouchEvent.Up) {
                    setState(OnTableUpState.Up2);
                } else {
                    setState(OnTableUpState.Other);
                }
                break;
            case Up2:
                // Up2 lasts one call, so each sequence reports once.
                setState(OnTableUpState.Other);
                break;
            case Other:
                if (event == TouchEvent.Up) {
                    setState(OnTableUpState.Up);
                }
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == OnTableUpState.Up2;
        }
        return detected;
    }

    private void setState(final OnTableUpState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        setState(OnTableUpState.Other);
    }

}
