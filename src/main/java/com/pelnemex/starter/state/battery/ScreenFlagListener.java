/*
 * On any change, copies the owner's limitBatteryLevelTo100 value into the limit-charge-estimation
 * setting; a non-Boolean value there throws ClassCastException.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class ScreenFlagListener implements StateListener {

    final BatteryState owner;

    ScreenFlagListener(BatteryState owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(StateKey key) {
        Application.instance.settings.setLimitChargeEstimation((Boolean) owner.limitBatteryLevelTo100.readValue());
    }
}
