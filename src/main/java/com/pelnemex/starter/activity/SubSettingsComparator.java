/*
 * Orders SubSettingsEntry objects by sortKey using String.compareTo, so the order is
 * case-sensitive, goes by char value and ignores the displayed label.
 */
package com.pelnemex.starter.activity;

import java.util.Comparator;

class SubSettingsComparator implements Comparator {
    final SubSettingsSelectionActivity activity;
    
    SubSettingsComparator(SubSettingsSelectionActivity a) {
        activity = a;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByLabel((SubSettingsEntry) o1, (SubSettingsEntry) o2);
    }
    
    public int compareByLabel(SubSettingsEntry e1, SubSettingsEntry e2) {
        return e1.sortKey.compareTo(e2.sortKey);
    }    
}
