/*
 * Composite with width and height; Shape.clone reaches copyPen through copyShape and
 * copyComposite, and copyPen clones both values after the shape fields.
 */
package ru.rallerel.model2;

import ru.rallerel.model.FloatValue;

public class Pen extends Composite {

	@Override
	public Composite copyComposite() throws CloneNotSupportedException {
		return copyPen();
	}
	
	public Pen copyPen() throws CloneNotSupportedException {
		Pen dup = (Pen)super.copyComposite();
		dup.width = (FloatValue)Copier.cloneValue(width);
		dup.height = (FloatValue)Copier.cloneValue(height);
        return dup;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

	public FloatValue width, height;
	
}
