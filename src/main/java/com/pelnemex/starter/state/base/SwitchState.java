/*
 * On/off state whose getValue reports 1 for On and 0 for anything else, including null.
 */
package com.pelnemex.starter.state.base;

public class SwitchState extends ObservableState {

    public SwitchState(StateKey stateKey) {
        super(stateKey);
    }

    @Override
    public Object getValue() {
        return readValue() == OnOff.On ? 1 : 0;
    }
}
