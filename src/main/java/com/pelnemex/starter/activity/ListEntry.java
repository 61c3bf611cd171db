/*
 * Tag object for one list row, holding the item, its selection flag and an id.
 */
package com.pelnemex.starter.activity;

public class ListEntry {
    protected Object item;
    protected boolean selected;
    protected int itemId;

    public ListEntry(int itemId) {
        this.itemId = itemId;
    }
}
