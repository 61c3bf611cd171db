/*
 * Point list plus a placement; the copy clones the placement and every point into a new list, so
 * edits to a copy never reach the source's points.
 */
package ru.rallerel.model2;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;

public class Outline implements Cloneable {

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyOutline();
	}
	
	public Outline copyOutline() throws CloneNotSupportedException {
		Outline dup = (Outline)super.clone();
		dup.transform = (Placement)Copier.cloneValue(transform);
		dup.points = new ArrayList();
		Copier.cloneInto(points, dup.points);
        return dup;
	}
	
	@Hidden
	public Placement transform;
	@Hidden
	public List points = new ArrayList();
	
}
