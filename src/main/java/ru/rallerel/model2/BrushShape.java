/*
 * Abstract shape that adds one float value and extends the copy chain, so copying any brush shape
 * also clones that value after the common shape fields.
 */
package ru.rallerel.model2;

import ru.rallerel.model.FloatValue;

public abstract class BrushShape extends Shape {

	@Override
	public Shape copyShape() throws CloneNotSupportedException {
		return copyBrushShape();
	}

	public BrushShape copyBrushShape() throws CloneNotSupportedException {
		BrushShape dup = (BrushShape)super.copyShape();
        dup.measure4 = (FloatValue)Copier.cloneValue(measure4);
		return dup;
	}

	public FloatValue measure4;
	
}
