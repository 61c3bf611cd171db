/*
 * Reports one reading after HandOnTable, provided neither finger is present on that reading, while
 * alarm.enabled and alarm.offAfterHandOnTable are set. The event on that follow-up reading is not
 * examined. Each state after Other lasts exactly one call.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class HandOnTableDetector extends StateDetector {

    private HandOnTableState state = HandOnTableState.Other;

    public HandOnTableDetector(Logger logger) {
        super(logger);
    }

    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && alarm.offAfterHandOnTable) {
            switch (state) {
            case Other:
                if (event == TouchEvent.HandOnTable) {
                    setState(HandOnTableState.Down);
                }
                break;
            case Down:
                // HandOnTable then Other with no fingers reports on the second reading; the same
                // pair with downFingerPresent true on the second returns to Other without
                // reporting.
                if (upFingerPresent || downFingerPresent) {
                    setState(HandOnTableState.Other);
                } else {
                    setState(HandOnTableState.OnTable);
                }
                break;
            case OnTable:
                // OnTable lasts one call, so each HandOnTable reports at most once.
                setState(HandOnTableState.Other);
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == HandOnTableState.OnTable;
        }
        return detected;
    }

    private void setState(final HandOnTableState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        setState(HandOnTableState.Other);
    }

}
