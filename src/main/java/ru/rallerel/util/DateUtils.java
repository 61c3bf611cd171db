package ru.rallerel.util;

import java.util.Calendar;

public class DateUtils {
    /**
     * Moves the calendar back to midnight of its own day, in its own time zone.
     */
    public static void toStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
