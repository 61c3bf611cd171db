package com.pelnemex.starter.state.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.CountMode;
import com.pelnemex.starter.action.TimerConfig;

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
}
