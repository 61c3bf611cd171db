/*
 * Holds a power-connection On/Off value that is fixed at construction from the intent passed in.
 */
package com.pelnemex.starter.state;

import android.content.Intent;

import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

import ru.rallerel.handlers.BatteryInfo;

public class PowerState implements ValueSource {
    private OnOff state;

    @Override
    public Object getValue() {
        return getState();
    }

    public PowerState(Intent intent) {
        //set initial value based on the power intent
        if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            state = OnOff.Off;
        }
        else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            state = OnOff.On;
        }
        else if (BatteryInfo.isPlugged(intent)) {
            state = OnOff.On;
        } else {
            state = OnOff.Off;
        }
    }

    public OnOff getState() {
        return state;
    }
}
