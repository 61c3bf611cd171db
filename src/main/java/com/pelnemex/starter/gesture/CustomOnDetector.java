/*
 * Reports when CustomOn readings persist with no finger present, once per unbroken run, acting
 * only while alarm.enabled and alarm.customOnPosition are set. Other arms on CustomOn without
 * checking fingers, going straight to Watching when customOnFilterOff is set. The Custom wait
 * needs both finger flags clear, Watching reports for one call, and AfterWatching blocks repeats
 * until a non-CustomOn reading.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class CustomOnDetector extends StateDetector {

    private CustomOnState state = CustomOnState.Other;

    public CustomOnDetector(Logger logger) {
        super(logger);
    }

    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && alarm.customOnPosition) {
            switch (state) {
            case Other:
                if (event == TouchEvent.CustomOn) {
                    if (alarm.customOnFilterOff) {
                        setState(CustomOnState.Watching);
                    } else {
                        setState(CustomOnState.Custom);
                    }
                }
                break;
            case Custom:
                // Stillness 500, entered Custom at 0: CustomOn with no fingers at 300 waits and at
                // 600 moves to Watching; CustomOn with a finger at 400 drops to Other instead.
                if (event == TouchEvent.CustomOn && !upFingerPresent && !downFingerPresent) {
                    if (System.currentTimeMillis() - lastChangeTime > alarm.watchPositionStillness) {
                        setState(CustomOnState.Watching);
                    }
                } else {
                    setState(CustomOnState.Other);
                }
                break;
            case Watching:
                setState(CustomOnState.AfterWatching);
                break;
            case AfterWatching:
                if (event != TouchEvent.CustomOn) {
                    setState(CustomOnState.Other);
                }
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == CustomOnState.Watching;
        }
        return detected;
    }

    private void setState(final CustomOnState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    public void reset() {
        // AfterWatching, so a CustomOn run under way at reset must break before it can report.
        setState(CustomOnState.AfterWatching);
    }

}
