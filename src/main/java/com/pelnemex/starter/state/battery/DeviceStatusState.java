/*
 * Top-level device status group, holding wear and round-screen flags, screen and power states, and
 * four nested state groups built eagerly when this object is made.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.OnOff;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.SwitchState;

public class DeviceStatusState extends ObservableState {
    public ObservableState isWear = new ObservableState(StateKey.IsWear);
    public ObservableState isScreenRound = new ObservableState(StateKey.IsScreenRound);

    public ObservableState screen = new ObservableState(StateKey.Screen);
    public SwitchState power = new SwitchState(StateKey.Power);

    public TimeState sensors = new TimeState();
    public BatteryState settings = new BatteryState();
    public TrafficStateGroup location = new TrafficStateGroup();
    /**
     * Building ProcessorState here may start its periodic update thread at once, so creating this
     * group is not free of side effects.
     */
    public ProcessorState processor = new ProcessorState();

    public DeviceStatusState() {
        super(StateKey.Group);

        // Both flags start false and power starts Off; screen is left unset.
        isWear.setValue(false);
        isScreenRound.setValue(false);
        power.setValue(OnOff.Off);
    }
}
