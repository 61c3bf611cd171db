/*
 * Node that owns an outline; copyNode is redirected so a copied path also clones its outline,
 * including its points.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;

public class Path extends Node {
	
	@Override
	public Node copyNode() throws CloneNotSupportedException {
		return copyPath();
	}
	
	public Path copyPath() throws CloneNotSupportedException {
		Path dup = (Path)super.copyNode();
		dup.outline = (Outline)Copier.cloneValue(outline);
        return dup;
	}
	
	@Hidden
	public Outline outline;

}
