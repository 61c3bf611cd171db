/*
 * Reports when a CustomOff reading persists, once per unbroken run of CustomOff readings. It acts
 * only while alarm.enabled and alarm.customOffPosition are both set; otherwise the state is frozen
 * and false is returned. Other arms on CustomOff, Custom waits out the stillness time, Watching is
 * the reporting state, and AfterWatching blocks repeats until a different event arrives. Finger
 * flags are ignored.
 */
package com.pelnemex.starter.gesture;

import com.pelnemex.starter.Application;

import ru.rallerel.util.Logger;

public class CustomOffDetector extends StateDetector {

    private CustomOffState state = CustomOffState.Other;

    public CustomOffDetector(Logger logger) {
        super(logger);
    }

    /**
     * Fires when CustomOff is held longer than watchPositionStillness, or at once when customOffFilterOff is
     * set.
     */
    public boolean update(final boolean upFingerPresent, final boolean downFingerPresent, final TouchEvent event) {
        boolean detected = false;
        final AlarmSettings alarm = (AlarmSettings) Application.globalState.timers.watchGestureData.readValue();
        if (alarm.enabled && alarm.customOffPosition) {
            switch (state) {
            case Other:
                if (event == TouchEvent.CustomOff) {
                    // When customOffFilterOff is set, the first CustomOff reading goes straight to
                    // Watching and reports on that same call.
                    if (alarm.customOffFilterOff) {
                        setState(CustomOffState.Watching);
                    } else {
                        setState(CustomOffState.Custom);
                    }
                }
                break;
            case Custom:
                if (event == TouchEvent.CustomOff) {
                    // With watchPositionStillness 500 the event must still arrive more than 500 ms after
                    // entering Custom.
                    if (System.currentTimeMillis() - lastChangeTime > alarm.watchPositionStillness) {
                        setState(CustomOffState.Watching);
                    }
                } else {
                    // Any other event during the wait cancels it and drops back to Other.
                    setState(CustomOffState.Other);
                }
                break;
            case Watching:
                // Watching lasts one call whatever the event, so the report is single.
                setState(CustomOffState.AfterWatching);
                break;
            case AfterWatching:
                if (event != TouchEvent.CustomOff) {
                    setState(CustomOffState.Other);
                }
                break;
            }
            sensor.logInfo("New state = " + state);
            detected = state == CustomOffState.Watching;
        }
        return detected;
    }

    private void setState(final CustomOffState newState) {
        lastChangeTime = System.currentTimeMillis();
        state = newState;
    }

    /**
     * Lands in AfterWatching, so a CustomOff run already under way after reset will not report
     * until a different event interrupts it.
     */
    public void reset() {
        setState(CustomOffState.AfterWatching);
    }

}
