/*
 * Builds a labelled IntegerItem that also carries a group, and whose view is an InfoStyle wrapping
 * it.
 */
package com.pelnemex.starter.action;

public class TimerItem extends IntegerItem {
    public InfoType group;

    public TimerItem(InfoType group, String label) {
        super(null, null, null, label);
        this.group = group;
    }

    public InfoStyle createView() {
        InfoStyle viewStyle = new InfoStyle(this);
        return viewStyle;
    }
}
