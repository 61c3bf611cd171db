package com.pelnemex.starter.state;

import android.location.Location;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.support.SunTimes;
import com.pelnemex.starter.state.base.BaseState;
import com.pelnemex.starter.state.base.ListState;
import com.pelnemex.starter.state.base.StateKey;
import com.pelnemex.starter.state.base.StateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SunState extends BaseState implements StateListener {

    //list of state listeners
    protected List items;

    //list of States used in Sun state
    public ListState sunriseTime ;
    public ListState sunsetTime ;

    /**
     * Sun state, handle Sun information
     * as sunrise and sunset times
     */
    public SunState() {
        super(StateKey.Group);
        items = new ArrayList();

        sunriseTime = new ListState(StateKey.SunriseTime, items);
        sunsetTime = new ListState(StateKey.SunsetTime, items);

        // Both times start at 0 so readers see a number before start runs.
        sunriseTime.setValue(0);
        sunsetTime.setValue(0);
    }

    /**
     * apply initial states values
     */
    public void start() {
        // The times are recalculated when the date or the location changes.
        Application.globalState.system.sensors.dayOfMonth.addListener(this);
        Application.globalState.environment.power.addListener(this);
        onStateChanged(null);
    }

    /**
     * notify consumers listeners
     */
    @Override
    public void onStateChanged(StateKey key) {
        //update local or dependent states, calculation
        //check location not null, if it is - initialise with default location
        Location loc = (Location)Application.globalState.environment.power.readValue() ;

        // Without a known location, the times are computed for latitude 0 and longitude 0.
        if (loc == null) {
            value = new SunTimes(Calendar.getInstance(), 0, 0);
        } else {
            value = new SunTimes(Calendar.getInstance(), loc.getLatitude(), loc.getLongitude());
        }

        // Only the whole part of each time is kept, so any fraction is dropped.
        sunriseTime.setValue((int)((SunTimes) value).sunrise);
        sunsetTime.setValue((int)((SunTimes) value).sunset );

        //notify listeners
        for (StateListener listener : (List<StateListener>) items) {
            listener.onStateChanged(StateKey.SunriseTime);
            listener.onStateChanged(StateKey.SunsetTime);
        }
    }

    @Override
    protected List getListenerList() {
        return items;
    }
}
