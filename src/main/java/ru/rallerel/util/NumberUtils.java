/*
 * Left-pads a number's decimal text with zeros to a minimum width.
 */
package ru.rallerel.util;

public class NumberUtils {
    public static String padNumber(int number, int digitCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(number);
        // Reversing, appending zeros and reversing back prepends them: padNumber(7, 3) gives
        // "007", and a number already wide enough comes back unchanged.
        if (builder.length() < digitCount) {
            builder.reverse();
            int padCount = digitCount - builder.length();
            for (int i = 0; i < padCount; i++) {
                builder.append('0');
            }
            builder.reverse();
        }
        return builder.toString();
    }
}
