package com.pelnemex.starter.state.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SystemStateReceiverTest {

    @Test
    public void systemBroadcastsReachTheirStatesAndListeners() {
        Application app = StartedApplication.get();
        final List<StateKey> heard = new ArrayList<>();
        Application.globalState.system.screen.addListener(new StateListener() {
            @Override
            public void onStateChanged(StateKey stateKey) {
                heard.add(stateKey);
            }
        });

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OnOff.Off, Application.globalState.system.screen.readValue());
        assertTrue(heard.contains(StateKey.Screen));

        // The battery broadcast feeds level, voltage and the power (plugged) state together.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 42).putExtra("voltage", 3920).putExtra("plugged", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, Application.globalState.system.settings.batteryLevel.readValue());
        assertEquals(3920, Application.globalState.system.settings.batteryVoltage.readValue());
        assertEquals(OnOff.On, Application.globalState.system.power.readValue());
    }
}
