package org.melvovel.util;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * Variant of {@link IsoDateFormat} that also formats {@link Date} objects and parses into them.
 */
public abstract class ZonedIsoDateFormat extends IsoDateFormat {
    private static final long serialVersionUID = -5107387618606150784L;

    /**
     * Formats the specified Date or Calendar.
     * 
     * @param obj - the Date or Calendar to format.
     * @param buf - the StringBuffer to write the formatted string in.
     * @param pos - the FieldPosition pointing to the field to return.
     * @return the StringBuffer that was passed in.
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
        // A Date becomes a Calendar in getTimeZone(), because the superclass formats only
        // Calendars. A Calendar passes through and prints in its own zone; null reaches the
        // superclass, which throws.
        if(obj != null && obj instanceof Date) {
            Calendar cal = Calendar.getInstance(getTimeZone());
            cal.setTime((Date)obj);
            obj = cal;
        }
        return super.format(obj, buf, pos);
    }

    /**
     * Parses the specified string and returns a {@link java.util.Date Date} instance.
     * 
     * @param s - the String to parse.
     * @param pos - the ParsePosition to update after parsing the string.
     * @return A Date instance with the parsed date and time, or null if the parsing failed.
     */
    @Override
    public Object parseObject(String s, ParsePosition pos) {
        // The superclass returns a Calendar, or null with pos's error index set.
        Calendar cal = (Calendar)super.parseObject(s, pos);
        return (cal == null) ? null : cal.getTime();
    }
}
