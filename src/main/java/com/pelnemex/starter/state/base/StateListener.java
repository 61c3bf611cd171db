/*
 * Callback invoked during notification with the key of the state that changed.
 */
package com.pelnemex.starter.state.base;

public interface StateListener {
    void onStateChanged(StateKey stateKey);
}
