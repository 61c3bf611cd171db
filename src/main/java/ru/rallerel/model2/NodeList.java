/*
 * Copier subtype with a second list: unlike the inherited children, whose elements stay shared,
 * children2 is filled with clones. Equality still looks only at name and children.
 */
package ru.rallerel.model2;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;

public class NodeList extends Copier {
	
	@Override
	public Copier copyAbstractNode() throws CloneNotSupportedException {
		return copyNodeList();
	}
	
	public NodeList copyNodeList() throws CloneNotSupportedException {
		NodeList dup = (NodeList)super.copyAbstractNode();
		dup.children2 = new ArrayList();
		Copier.cloneInto(children2, dup.children2);
        return dup;
	}
	
	@Hidden
	public List children2 = new ArrayList();
}
