/*
 * Named layer holding geometry values and three lists; clone delegates to copyLayer, which clones
 * each value and rebuilds every list from clones of its elements, so a copied layer shares no list
 * or element with its source.
 */
package ru.rallerel.model2;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.annotation.Options;
import ru.rallerel.model.Bounds;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.Interval;

public class Layer implements Copyable, Cloneable {
    
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyLayer();
	}
	
	public Layer copyLayer() throws CloneNotSupportedException {
		Layer dup = (Layer)super.clone();
        dup.paint = (Bounds)Copier.cloneValue(paint);
        dup.transform = (Interval)Copier.cloneValue(transform);
		dup.position = (IntValue)Copier.cloneValue(position);
		dup.measure = (FloatValue)Copier.cloneValue(measure);
		// Fresh lists are needed because super.clone left the copy pointing at the original lists;
		// cloneInto only appends, and each element must be Cloneable with a public clone.
		dup.children = new ArrayList();
		dup.effects = new ArrayList();
		dup.filters = new ArrayList();
		Copier.cloneInto(children, dup.children);
		Copier.cloneInto(effects, dup.effects);
		Copier.cloneInto(filters, dup.filters);
        return dup;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public Interval transform;
	public Bounds paint;
	@Hidden
	public String name;
	@Hidden
	public FloatValue measure;
	@Hidden
	public IntValue position;
	@Hidden @Options(values = { "name", "d" })
	public List children = new ArrayList();
	public List effects = new ArrayList();
	public List filters = new ArrayList();

}
