/*
 * Brush shape with a line width; overriding copyBrushShape makes every copy path end in
 * copyStroke, which clones the width after the inherited values.
 */
package ru.rallerel.model2;

import ru.rallerel.model.FloatValue;

public class Stroke extends BrushShape {

	public FloatValue lineWidth;
	
	@Override
	public BrushShape copyBrushShape() throws CloneNotSupportedException {
		return copyStroke();
	}
	
	public Stroke copyStroke() throws CloneNotSupportedException {
		Stroke dup = (Stroke)super.copyBrushShape();
        dup.lineWidth = (FloatValue)Copier.cloneValue(lineWidth);
        return dup;
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
