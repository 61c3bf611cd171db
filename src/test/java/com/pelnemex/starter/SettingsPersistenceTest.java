package com.pelnemex.starter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnemex.starter.gesture.AlarmSettings;
import com.pelnemex.starter.state.base.ObservableState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPersistenceTest {

    @Test
    public void stateChangesAreSavedAndReadBackFromSettings() throws Exception {
        Application app = StartedApplication.get();

        ObservableState screenOnFlag = Application.globalState.environment.location.weatherUpdateIfScreenOn;
        boolean wanted = !Boolean.TRUE.equals(screenOnFlag.readValue());
        screenOnFlag.setValue(wanted);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(wanted, PersistentSettings.fromContext(app).isUpdateWeatherIfScreenOn());

        // The watch-gesture settings are loaded at start and stored on every change.
        ObservableState gestureData = Application.globalState.timers.watchGestureData;
        AlarmSettings gestures = ((AlarmSettings) gestureData.readValue()).copy();
        gestures.maxMovingTime += 1;
        gestureData.setValue(gestures);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gestures.maxMovingTime,
                new AlarmSettings(PersistentSettings.fromContext(app).getWatchGestureData()).maxMovingTime);
    }
}
