/*
 * Raw-typed comparator that orders strings by the char difference at the first mismatch; a string
 * and its own prefix compare as equal.
 */
package ru.rallerel.util;

import java.util.Comparator;

class StringComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareStrings((String) o1, (String) o2);
    }

    public int compareStrings(String str1, String str2) {
        int length = Math.min(str1.length(), str2.length());
        int result = 0;
        for (int i = 0; i < length; i++) {
            if (str1.charAt(i) != str2.charAt(i)) {
                // "ab" against "ac" gives 'b' - 'c' = -1, while "ab" against "abc" finds no
                // mismatch and gives 0.
                result = str1.charAt(i) - str2.charAt(i);
                break;
            }
        }
        return result;
    }
}
