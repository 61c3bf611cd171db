/*
 * Groups GSM signal strength with the roaming and service states as one observable group.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.GsmRoamingState;
import com.pelnemex.starter.state.GsmServiceState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class GsmState extends ObservableState {

    public ObservableState gsmSignalStrength = new ObservableState(StateKey.GsmSignalStrength);

    public GsmRoamingState networkState = new GsmRoamingState();
    public GsmServiceState cellState = new GsmServiceState();


    public GsmState() {
        super(StateKey.Group);

        // Signal strength starts at 0 until a real reading arrives.
        gsmSignalStrength.setValue(0);
    }

}
