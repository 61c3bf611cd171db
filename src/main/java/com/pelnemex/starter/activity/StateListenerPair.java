package com.pelnemex.starter.activity;

import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.StateListener;

/**
 * A state and the listener that is added to it while the panel is in front.
 */
class StateListenerPair {
    final BaseState state;
    final StateListener listener;

    StateListenerPair(BaseState state, StateListener listener) {
        this.state = state;
        this.listener = listener;
    }
}
