/*
 * Null-tolerant string and equality checks; isBlank treats null, empty and whitespace-only text as
 * blank.
 */
package ru.rallerel.util;

public class CommonUtils {
    public static boolean isBlank(String value) {
        return value == null || value.trim().equals("");
    }

    public static boolean equalsNullSafe(Object value1, Object value2) {
        return value1 == null ? value2 == null : value1.equals(value2);
    }
}
