/*
 * Concrete shape with no fields of its own; copying routes through copyComposite so that
 * subclasses can add their own values.
 */
package ru.rallerel.model2;

public class Composite extends Shape {
	
	@Override
	public Shape copyShape() throws CloneNotSupportedException {
		return copyComposite();
	}
	
	public Composite copyComposite() throws CloneNotSupportedException {
        return (Composite)super.copyShape();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

}
