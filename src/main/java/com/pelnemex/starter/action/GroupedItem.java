/*
 * Carries an optional group number that sits before an underscore in an action value. Equality
 * checks only the class and the group.
 */
package com.pelnemex.starter.action;

public abstract class GroupedItem extends ActionValue {

	public int group;
	
	@Override
	public String parseValue(String value) {
		// Without an underscore, group keeps its current value and the text is returned unchanged.
		int index = value.indexOf('_');
		if (index >= 0) {
			group = Integer.parseInt(value.substring(0, index));
			value = value.substring(index + 1);
		}
		return value;
	}

	@Override
	public String toString() {
		return group <= 0 ? super.toString() : super.toString() + group + '_';
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass().equals(getClass()) && ((GroupedItem)o).group == group;
		
	}
}
