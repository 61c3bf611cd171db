/*
 * On any change, copies the owner's replaceChargeWithEstimation value into the matching setting; a
 * non-Boolean value there throws ClassCastException.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

class WeatherUpdateIfScreenOnListener implements StateListener {

    final BatteryState owner;

    WeatherUpdateIfScreenOnListener(BatteryState owner) {
        this.owner = owner;
    }

    @Override
    public void onStateChanged(StateKey key) {
        Application.instance.settings.setReplaceChargeWithEstimation((Boolean) owner.replaceChargeWithEstimation.readValue());
    }
}
