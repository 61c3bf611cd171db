package com.pelnemex.starter.state.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.PersistentSettings;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.TimerConfig;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerStateTest {

    @Test
    public void intervalCountdownRunsDownAndStopsAtZero() throws InterruptedException {
        StartedApplication.get();
        TimerState timer = new TimerState();
        TimerConfig tea = new TimerConfig();
        tea.label = "tea";
        tea.mode = CountMode.CountDownInterval;
        tea.minValue = 1000;
        timer.selected.setValue(tea);
        timer.mode.setValue(com.pelnemex.starter.action.TimerState.Started);

        // The timer counts with the wall clock.
        Thread.sleep(200);
        timer.tickCountdown();
        int remaining = (Integer) timer.timeInMillis.readValue();
        assertTrue("remaining " + remaining, remaining > 0 && remaining <= 800);
        assertEquals(com.pelnemex.starter.action.TimerState.Started, timer.mode.readValue());

        Thread.sleep(850);
        timer.tickCountdown();
        assertEquals(0, timer.timeInMillis.readValue());
        assertEquals(com.pelnemex.starter.action.TimerState.Stopped, timer.mode.readValue());
    }

    @Test
    public void startingWithNothingSelectedSelectsAndCountsTheStoredTimer() {
        StartedApplication.get();
        PersistentSettings settings = Application.instance.settings;
        String stored = settings.getTimerNotificationData();
        TimerConfig tea = new TimerConfig();
        tea.label = "tea";
        tea.mode = CountMode.CountDownInterval;
        tea.minValue = 1000;
        settings.setTimerNotificationData(TimerConfig.joinList(Collections.singletonList(tea)));
        try {
            TimerState timer = new TimerState();
            timer.mode.setValue(com.pelnemex.starter.action.TimerState.Started);

            assertEquals("tea", ((TimerConfig) timer.selected.readValue()).label);
            timer.tickCountdown();
            int remaining = (Integer) timer.timeInMillis.readValue();
            assertTrue("remaining " + remaining, remaining > 0 && remaining <= 1000);
        } finally {
            settings.setTimerNotificationData(stored);
        }
    }
}
