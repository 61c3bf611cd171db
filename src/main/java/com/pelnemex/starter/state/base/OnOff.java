/*
 * On/off enum; isOn tests a state's value by identity, which also records that value as last read.
 */
package com.pelnemex.starter.state.base;

public enum  OnOff {
    On,
    Off;

    public static boolean isOn(ObservableState state) {
        return state.readValue() == OnOff.On;
    }

    public static OnOff fromBoolean(boolean on) {
        return on ? On : Off;
    }
}
