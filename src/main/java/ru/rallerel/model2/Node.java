/*
 * Abstract node: clone goes to copyNode, which subclasses override to add their own fields after
 * this method clones the shared values, the effects object and each child.
 */
package ru.rallerel.model2;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.Bounds;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.Interval;

public abstract class Node implements Copyable, Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyNode();
	}

	@Override
	public String toString() {
		// Returns null when no name is set.
		return name;
	}

	public Node copyNode() throws CloneNotSupportedException {
		// super.clone copies every reference, so each field reassigned below would otherwise stay
		// shared with the source; name stays shared, which is harmless for an immutable string.
		Node dup = (Node) super.clone();
		dup.measure = (FloatValue) Copier.cloneValue(measure);
		dup.strokePaint = (Bounds) Copier.cloneValue(strokePaint);
		dup.fillPaint = (Bounds) Copier.cloneValue(fillPaint);
		dup.transform = (Interval) Copier.cloneValue(transform);
		dup.origin = (IntValue) Copier.cloneValue(origin);
		dup.fillColor = (BooleanValue) Copier.cloneValue(fillColor);
		dup.strokeColor = (BooleanValue) Copier.cloneValue(strokeColor);
		dup.effects = (Effects) Copier.cloneValue(effects);
		dup.position = (IntValue) Copier.cloneValue(position);
		dup.children = new ArrayList();
		Copier.cloneInto(children, dup.children);
		return dup;
	}

	public Bounds fillPaint;
	public Interval transform;
	public Bounds strokePaint;
	public IntValue origin;
	public BooleanValue fillColor, strokeColor;
	/**
	 * Starts non-null, though copyNode yields null if the source's effects were set to null.
	 */
	public Effects effects = new Effects();
	public FloatValue measure;
	@Hidden
	public String name;
	@Hidden
	public IntValue position;
	public List children = new ArrayList();

}
