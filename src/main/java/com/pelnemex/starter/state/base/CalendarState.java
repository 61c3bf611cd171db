/*
 * State for one Calendar field: update reads it and sets it as the value, so equal readings, such
 * as hour 14 twice, notify once.
 */
package com.pelnemex.starter.state.base;

import java.util.Calendar;

public class CalendarState extends ObservableState {

    private int calendarField;

    public CalendarState(StateKey stateKey, int calendarField) {
        super(stateKey);
        this.calendarField = calendarField;
    }

    public void update(Calendar calendar) {
        setFromSource(new CalendarField(calendar, calendarField));
    }
}
