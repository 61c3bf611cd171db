package com.pelnemex.starter.state;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.ValueSource;

import ru.rallerel.network.NetworkUtils;

/**
 * The connectivity value is read once in the constructor and never refreshed, so a new instance is
 * needed to see a later network change.
 */
public class ApplicationState implements ValueSource {
    //connectivity state
    private OnOff state;

    /**
     * Network connectivity state, taken when the object is created
     */
    public ApplicationState() {
        //set initial value based on network information
        state = OnOff.fromBoolean(NetworkUtils.isConnected(Application.instance));
    }

    @Override
    public Object getValue() {
        return getState();
    }

    /**
     * Is network connected or not
     */
    public OnOff getState() {
        return state;
    }
}
