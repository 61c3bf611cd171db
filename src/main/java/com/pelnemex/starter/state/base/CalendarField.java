/*
 * Holds one calendar field, read once when constructed, as a boxed int.
 */
package com.pelnemex.starter.state.base;

import java.util.Calendar;

public class CalendarField extends ValueHolder {
    public CalendarField(Calendar calendar, int field) {
        super(calendar.get(field));
    }
}
