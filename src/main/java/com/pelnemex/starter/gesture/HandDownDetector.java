/*
 * Reports on the very reading that carries HandDown, while alarm.enabled and
 * alarm.offAfterHandDown are set; otherwise it freezes and returns false. The Down state lasts one
 * call, after which any reading returns to Other. Finger flags are ignored.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class HandDownDetector extends StateDetector {

    private HandDownState state = HandDownState.Other;

    public HandDownDetector(Logger logger) {
        super(logger);
    }

    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && alarm.offAfterHandDown) {
            switch (state) {
            case Other:
                if (event == TouchEvent.HandDown) {
                    setState(HandDownState.Down);
                }
                break;
            case Down:
                // Three HandDown readings in a row report on the first and third: the second only
                // returns Down to Other without examining the event.
                setState(HandDownState.Other);
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == HandDownState.Down;
        }
        return detected;
    }

    private void setState(final HandDownState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        setState(HandDownState.Other);
    }

}
