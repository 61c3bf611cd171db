/*
 * Advances a five-state machine by one TouchEvent per update call, returning true only on the call
 * that completes the sequence. Each call reads the shared AlarmSettings first; while alarm.enabled
 * is false the state stays frozen and false is returned. Finger flags are ignored, and setState
 * stamps lastChangeTime for the ArmUp timeout.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

// Recognizes the sequence Up -> HandUp -> Up -> Up
public class ArmUpDetector extends StateDetector {

    private ArmUpState state = ArmUpState.Other;

    public ArmUpDetector(Logger logger) {
        super(logger);
    }

    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled) {
            switch (state) {
            // No timeout here: any number of other readings may come before HandUp.
            case ScreenUp:
                if (event == TouchEvent.HandUp) {
                    setState(ArmUpState.ArmUp);
                }
                break;
            case ArmUp:
                // Entered ArmUp at 1000 ms with armGestureTimeout 2000: an Other at 3500 gives
                // 2500 and drops to Other; Up is tested first, so a late Up still advances.
                final long armUpTime = System.currentTimeMillis() - lastChangeTime;
                if (event == TouchEvent.Up) {
                    setState(ArmUpState.ArmUp2);
                } else if (armUpTime > alarm.armGestureTimeout) {
                    setState(ArmUpState.Other);
                }
                break;
            case ArmUp2:
                if (event == TouchEvent.Up) {
                    setState(ArmUpState.ScreenUp2);
                } else {
                    setState(ArmUpState.Other);
                }
                break;
            // ScreenUp2 lasts one call, so each completed sequence is reported exactly once.
            case ScreenUp2:
                setState(ArmUpState.Other);
                break;
            case Other:
                if (event == TouchEvent.Up) {
                    setState(ArmUpState.ScreenUp);
                }
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == ArmUpState.ScreenUp2;
        }
        return detected;
    }

    private void setState(final ArmUpState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        setState(ArmUpState.Other);
    }

}
