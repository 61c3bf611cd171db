/*
 * Holds a screen On/Off value that is decided once at construction from the intent's action.
 */
package com.pelnemex.starter.state;

import android.content.Intent;
import android.util.Log;

import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

public class ScreenState implements ValueSource {
    private OnOff state;

    @Override
    public Object getValue() {
        return getState();
    }

    public ScreenState(Intent intent) {
        //set initial value based on the screen intent
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            state = OnOff.Off;
        }
        else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            state = OnOff.On;
        }
        else {
            // Any other action is only logged, which leaves state null, so getState and getValue
            // then return null.
            Log.e("TimeStarterLog", "Screen state change with unexpected action - " + intent.getAction());
        }
    }

    public OnOff getState() {
        return state;
    }
}
