package org.melvovel.util;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Formats and parses calendars in the fixed form:
 * 
 * <pre>
 * yyyyMMddTHH:mm:ss
 * </pre>
 */
public abstract class IsoDateFormat extends Format {
    private static final long serialVersionUID = -8008230377361175138L;

    /**
     * Reads at most maxWidth digits from i into buf, clearing buf first, and returns the index
     * after the last digit. It stops early at a non-digit or the end, so buf may be short or
     * empty.
     */
    private int parseDigits(String s, int i, StringBuffer buf, int maxWidth) {
        int len = s.length();
        buf.setLength(0);
        while(maxWidth-- > 0 && i < len) {
            char c = s.charAt(i);
            // isDigit also accepts non-ASCII digits, and Integer.parseInt reads those as well.
            if(Character.isDigit(c)) {
                buf.append(c);
                i++;
            } else {
                break;
            }
        }
        return i;
    }

    /**
     * Parses the specified string and returns a {@link java.util.Calendar Calendar} instance. The parsing starts at the
     * beginning index of <code>pos</code> and stops at some point in the string. The method updates the position of
     * <code>pos</code> after parsing the string.
     * 
     * @param s - the String to parse.
     * @param pos - the ParsePosition to update after parsing the string.
     * @return A Calendar instance with the parsed date and time, or null if the parsing failed.
     */
    @Override
    public Object parseObject(String s, ParsePosition pos) {
        if(s == null) {
            throw new NullPointerException("The String argument must not be null.");
        }
        if(pos == null) {
            throw new NullPointerException("The ParsePosition argument must not be null.");
        }

        Calendar calendar = null;
        int index = pos.getIndex();
        int len = s.length();
        StringBuffer buffer = new StringBuffer();

        int year, month, day;
        int hour, minute, second;

        int tmp = parseDigits(s, index, buffer, 4);
        // The year needs all four digits; a fifth digit is left for the month.
        if(buffer.length() < 4) {
            // On any failure only the error index is set; pos's index stays where parsing began.
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        year = Integer.parseInt(buffer.toString());

        tmp = parseDigits(s, index, buffer, 2);
        if(buffer.length() != 2) {
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        month = Integer.parseInt(buffer.toString());

        tmp = parseDigits(s, index, buffer, 2);
        if(buffer.length() != 2) {
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        day = Integer.parseInt(buffer.toString());

        // The length check keeps charAt in range; the 'T' must be uppercase.
        if(index >= len || s.charAt(index) != 'T') {
            pos.setErrorIndex(index);
            return null;
        }
        index++;

        tmp = parseDigits(s, index, buffer, 2);
        if(buffer.length() != 2) {
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        hour = Integer.parseInt(buffer.toString());

        if(index >= len || s.charAt(index) != ':') {
            pos.setErrorIndex(index);
            return null;
        }
        index++;

        tmp = parseDigits(s, index, buffer, 2);
        if(buffer.length() != 2) {
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        minute = Integer.parseInt(buffer.toString());

        if(index >= len || s.charAt(index) != ':') {
            pos.setErrorIndex(index);
            return null;
        }
        index++;

        tmp = parseDigits(s, index, buffer, 2);
        if(buffer.length() != 2) {
            pos.setErrorIndex(tmp);
            return null;
        }
        index = tmp;
        second = Integer.parseInt(buffer.toString());

        calendar = Calendar.getInstance(getTimeZone());
        // Calendar months count from 0, so "03" becomes 2. Fields are not range-checked; a lenient
        // Calendar rolls month 13 into the next year.
        calendar.set(year, month - 1, day, hour, minute, second);
        // getInstance starts from the current time, so leftover milliseconds must be cleared.
        calendar.set(Calendar.MILLISECOND, 0);

        // Set only on success, to just past the seconds; any trailing text is not examined.
        pos.setIndex(index);
        return calendar;
    }

    /**
     * Pads with leading zeros up to minimum but never truncates: 7 with 2 gives "07", 12345 with 4
     * gives "12345".
     */
    private void appendPadded(StringBuffer buffer, int n, int minimum) {
        String s = Integer.toString(n);
        for(int i = s.length(); i < minimum; i++) {
            buffer.append('0');
        }
        buffer.append(s);
    }

    /**
     * Formats the specified Calendar as <code>yyyyMMddTHH:mm:ss</code>.
     * 
     * @param obj - the Calendar to format.
     * @param buf - the StringBuffer to write the formatted string in.
     * @param pos - the FieldPosition pointing to the field to return.
     * @return the StringBuffer that was passed in.
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer buf, FieldPosition pos) {
        if(obj == null) {
            throw new NullPointerException("The Calendar argument must not be null.");
        }
        if(buf == null) {
            throw new NullPointerException("The StringBuffer argument must not be null.");
        }
        if(pos == null) {
            throw new NullPointerException("The FieldPosition argument must not be null.");
        }
        Calendar cal = (Calendar)obj;
        // Fields are read in the Calendar's own time zone, not getTimeZone().
        appendPadded(buf, cal.get(Calendar.YEAR), 4);
        // MONTH is 0-based, so January (0) prints as "01".
        appendPadded(buf, cal.get(Calendar.MONTH) + 1, 2);
        appendPadded(buf, cal.get(Calendar.DAY_OF_MONTH), 2);
        buf.append('T');
        appendPadded(buf, cal.get(Calendar.HOUR_OF_DAY), 2);
        buf.append(':');
        appendPadded(buf, cal.get(Calendar.MINUTE), 2);
        buf.append(':');
        appendPadded(buf, cal.get(Calendar.SECOND), 2);
        return buf;
    }

    /**
     * Returns the time zone used for parsing and formatting.
     */
    protected abstract TimeZone getTimeZone();
}
