/*
 * Root of the shape hierarchy: clone calls the overridable copyShape, which clones the three
 * common values. Each subclass overrides its parent's copy method to call its own, which calls
 * super in turn, so fields are cloned from the base class down.
 */
package ru.rallerel.model2;

import ru.rallerel.model.Bounds;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.Interval;

public abstract class Shape implements Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyShape();
	}
	
	public Shape copyShape() throws CloneNotSupportedException {
		Shape dup = (Shape)super.clone();
		dup.paint = (Bounds)Copier.cloneValue(paint);
		dup.transform = (Interval)Copier.cloneValue(transform);
        dup.measure = (FloatValue)Copier.cloneValue(measure);
        return dup;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
	
	public Interval transform;
	public Bounds paint;
	public FloatValue measure;

}
