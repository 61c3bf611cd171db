/*
 * Adds an integer index, parsed from what follows the group prefix. toString appends it, and
 * equality also requires the same index.
 */
package com.pelnemex.starter.action;

public class IndexedGroupedItem extends GroupedItem {

	public int index;
	
	public IndexedGroupedItem() {
	}
	
	public IndexedGroupedItem(int index) {
		this.index = index;
	}

	@Override
	public String parseValue(String value) {
		value = super.parseValue(value);
		// A non-numeric remainder throws NumberFormatException.
		index = Integer.parseInt(value);
		return null;
	}
	
	@Override
	public String toString() {
		return super.toString() + index;
	}
	
	@Override
	public boolean equals(Object o) {
		return super.equals(o) && ((IndexedGroupedItem)o).index == index;
	}
}
