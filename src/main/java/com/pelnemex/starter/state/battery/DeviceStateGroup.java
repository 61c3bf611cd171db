/*
 * Groups five child states under one observable state keyed StateKey.Group. The constructor only
 * creates the children. The wiring between them happens later in init(), which gives power a fresh
 * LocationState source, makes the weather state notify its listeners, and starts the sun and moon
 * states.
 */
package com.pelnemex.starter.state.battery;

import com.pelnemex.starter.state.LocationGroupState;
import com.pelnemex.starter.state.LocationState;
import com.pelnemex.starter.state.MoonState;
import com.pelnemex.starter.state.SunState;
import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

public class DeviceStateGroup extends ObservableState {

    public BhrsDeviceState connectivity = new BhrsDeviceState();
    public WeatherState location = new WeatherState();
    public LocationGroupState power = new LocationGroupState();
    public SunState sensors = new SunState();
    public MoonState storage = new MoonState();

    /**
     * Each DeviceStateGroup owns its own child instances, so separate groups share no state.
     */
    public DeviceStateGroup() {
        super(StateKey.Group);
    }

    /**
     * Refreshes power from a new LocationState, loads location (weather) and starts sensors and
     * storage.
     */
    public void init() {
        power.setFromSource(new LocationState());
        location.notifyListeners();
        sensors.start();
        storage.start();
    }
}
