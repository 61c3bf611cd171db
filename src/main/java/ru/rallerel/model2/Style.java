/*
 * One float, two int and one boolean value; copyStyle clones each, and Placement relies on it so
 * every copied placement gets separate styles.
 */
package ru.rallerel.model2;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

public class Style implements Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyStyle();
	}
	
	public Style copyStyle() throws CloneNotSupportedException {
		// A null value is copied as null, since cloneValue returns null for it.
		Style dup = (Style)super.clone();
        dup.measure = (FloatValue)Copier.cloneValue(measure);
        dup.start = (IntValue)Copier.cloneValue(start);
        dup.end = (IntValue)Copier.cloneValue(end);
		dup.color = (BooleanValue)Copier.cloneValue(color);
		return dup;
	}
	
	public FloatValue measure;
	public IntValue start, end;
	public BooleanValue color;

}
