/*
 * Reports when Up readings persist with no finger present beyond watchPositionStillnessMax, while
 * alarm.enabled and alarm.onAfterLongUp are set. Other arms on any Up, the Up state times the
 * stillness, Watching reports for one call, and AfterWatching blocks repeats until a non-Up
 * reading arrives.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class UpDetector extends StateDetector {

    private UpState state = UpState.Other;

    public UpDetector(Logger logger) {
        super(logger);
    }

    /**
     * Fires when Up persists with no finger for longer than watchPositionStillnessMax.
     */
    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && alarm.onAfterLongUp) {
            switch (state) {
            case Up:
                // The timer starts on the arming Up even if a finger was present then; a later Up
                // with a finger, or any other event, drops back to Other.
                if (event == TouchEvent.Up && !upFingerPresent && !downFingerPresent) {
                    if (System.currentTimeMillis() - lastChangeTime > alarm.watchPositionStillnessMax) {
                        setState(UpState.Watching);
                    }
                } else {
                    setState(UpState.Other);
                }
                break;
            case Watching:
                setState(UpState.AfterWatching);
                break;
            case AfterWatching:
                // Up readings with fingers still keep it here; only a different event releases it.
                if (event != TouchEvent.Up) {
                    setState(UpState.Other);
                }
                break;
            case Other:
                if (event == TouchEvent.Up) {
                    setState(UpState.Up);
                }
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == UpState.Watching;
        }
        return detected;
    }

    private void setState(final UpState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        // AfterWatching, so an Up run under way at reset cannot report.
        setState(UpState.AfterWatching);
    }

}
