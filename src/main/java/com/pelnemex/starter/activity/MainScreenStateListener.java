/*
 * State listener that calls MainScreen.refreshRenderer on a state change, but only while the
 * global system screen state is not on.
 */
package com.pelnemex.starter.activity;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class MainScreenStateListener implements StateListener {
    final MainScreen activity;

    MainScreenStateListener(final MainScreen mainScreen) {
        this.activity = mainScreen;
    }

    @Override
    public void onStateChanged(final StateKey stateKey) {
        // The changed key is ignored; only the current screen state decides.
        if (!OnOff.isOn(Application.globalState.system.screen)) {
            activity.refreshRenderer();
        }
    }
}
