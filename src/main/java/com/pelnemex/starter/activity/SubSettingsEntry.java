/*
 * Holds one resolved activity together with its display label and the separate sortKey that
 * SubSettingsComparator orders entries by.
 */
package com.pelnemex.starter.activity;

import android.content.pm.ResolveInfo;

class SubSettingsEntry {
    String label;
    
    String sortKey;
    
    ResolveInfo resolveInfo;
    
    public SubSettingsEntry(ResolveInfo i, String l, String k) {
        resolveInfo = i;
        label = l;
        sortKey = k;
    }
}
