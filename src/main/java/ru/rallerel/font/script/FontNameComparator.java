/*
 * Orders CustomFont objects by case-sensitive String.compareTo on their name; a null name throws
 * NullPointerException.
 */
package ru.rallerel.font.script;

import java.util.Comparator;

class FontNameComparator implements Comparator<CustomFont> {
    public int compare(CustomFont f1, CustomFont f2) {
        return compareNames(f1, f2);
    }

    public int compareNames(CustomFont o1, CustomFont o2) {
        return o1.name.compareTo(o2.name);
    }
}
