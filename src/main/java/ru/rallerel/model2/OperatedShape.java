/*
 * Pen with one more float value; overriding copyPen lets the Shape, Composite and Pen copy chain
 * end in copyOperatedShape, which clones it last.
 */
package ru.rallerel.model2;

import ru.rallerel.model.FloatValue;

public class OperatedShape extends Pen {

	@Override
	public Pen copyPen() throws CloneNotSupportedException {
		return copyOperatedShape();
	}

	public OperatedShape copyOperatedShape() throws CloneNotSupportedException {
		OperatedShape dup = (OperatedShape)super.copyPen();
		dup.measure2 = (FloatValue)Copier.cloneValue(measure2);
		return dup;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

	public FloatValue measure2;

}
