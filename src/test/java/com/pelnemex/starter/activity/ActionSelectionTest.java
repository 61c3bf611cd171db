package com.pelnemex.starter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.StartedApplication;
import com.pelnemex.starter.action.ActionEntry;
import com.pelnemex.starter.action.ActionType;
import com.pelnemex.starter.action.ComponentAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import ru.rallerel.gesture.Axis;
import ru.rallerel.gesture.Limit;

@RunWith(RobolectricTestRunner.class)
public class ActionSelectionTest {

    @Test
    public void actionChosenForSwipeIsStoredAndRunsOnMainScreen() {
        Application app = StartedApplication.get();
        app.saveActions(null);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);

        // The swipe-left cell of the gesture grid opens the action selection.
        GesturesSettingsActivity gestures = Robolectric.buildActivity(GesturesSettingsActivity.class).setup().get();
        ViewGroup grid = (ViewGroup) gestures.findViewById(android.R.id.content);
        while (grid.getChildCount() == 1) {
            grid = (ViewGroup) grid.getChildAt(0);
        }
        // Middle row, right cell.
        ((ViewGroup) grid.getChildAt(1)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult request = shadowOf(gestures).getNextStartedActivityForResult();
        assertEquals(ActionSelectionActivity.class.getName(), request.intent.getComponent().getClassName());

        // Radio switches, then the wifi switch.
        ActionSelectionActivity selection = Robolectric.buildActivity(ActionSelectionActivity.class, request.intent).setup().get();
        new ActionSelectionClickListener(selection, ActionType.RadioSwitch).onClick(null);
        new ActionSelectionClickListener(selection, ActionType.WifiSwitch).onClick(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
        Intent result = shadowOf(selection).getResultIntent();

        gestures.onActivityResult(request.requestCode, Activity.RESULT_OK, result);
        ComponentAction swipe = new ComponentAction(Axis.Horizontal, Limit.Max, null);
        ActionEntry stored = app.findAction(swipe);
        assertNotNull(stored);
        assertEquals(ActionType.WifiSwitch, stored.type);

        // The same swipe on the main screen switches wifi on.
        ActivityController<MainScreen> main = Robolectric.buildActivity(MainScreen.class).setup();
        new MainScreenListener(main.get()).onFling(Axis.Horizontal, Limit.Max, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        main.pause().stop().destroy();
    }
}
