/*
 * Grouped item value whose parsing is GroupedItem's, always returning null.
 */
package com.pelnemex.starter.action;

public class TextAction extends GroupedItem {
    @Override
    public String parseValue(String str) {
        super.parseValue(str);
        return null;
    }
}
