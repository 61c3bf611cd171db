/*
 * Pairs a scene figure shape with an optional boolean operation; the copy clones the shape but
 * shares the operation and the serializer.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.Formatter;
import ru.rallerel.scene.figure.Shape;

public class ShapeEntry implements Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyShapeEntry();
	}
	
	public ShapeEntry copyShapeEntry() throws CloneNotSupportedException {
		ShapeEntry dup = (ShapeEntry)super.clone();
		dup.shape = (Shape)Copier.cloneValue(shape);
        return dup;
	}
	
	@Override
	public String toString() {
		// A set serializer decides the whole text; otherwise Subtraction with shape X gives
		// "Subtraction [X]", and no operation gives " [X]".
		return serializer != null ? serializer.format(this) : operation == null ?
			" [" + shape + "]" : operation.name() + " [" + shape + "]";
	}
	
	@Hidden
	public BooleanOperation operation;
	@Hidden
	public Shape shape;
	private Formatter serializer;
	
}
