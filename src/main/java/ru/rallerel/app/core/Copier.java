package ru.rallerel.app.core;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.PropertyType;

/**
 * Base of the scripted values: the script that computes the value and the data sources
 * (PropertyType) it depends on.
 */
public abstract class Copier implements Cloneable {

	// the copy gets its own list holding the same elements
	@Override
	public Object clone() throws CloneNotSupportedException {
		Copier dup = (Copier)super.clone();
		// super.clone shares the list itself. Each element must be a PropertyType, or the cast
		// fails.
		dup.dependencies = new ArrayList<PropertyType>();
		for (int count = 0, size = dependencies.size(); count < size; count++) {
			dup.dependencies.add((PropertyType)dependencies.get(count));
		}
		return dup;
	}

	// equal scripts and the very same list elements, compared by identity
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Copier) {
			Copier another = (Copier)obj;
			// Sizes are compared first, so checkListType never indexes past the other list.
			return (script == null ? another.script == null : script.equals(another.script)) && dependencies.size() == another.dependencies.size() ?
				checkListType(dependencies, another.dependencies) : false;
		}
		return false;
	}

	@Hidden
	public String script;
	@Hidden
	public List dependencies = new ArrayList();

	private boolean checkListType(List thisList, List anotherList) {
		for (int i = 0, size = thisList.size(); i < size; i++) {
			if (thisList.get(i) != anotherList.get(i)) {
				return false;
			}
		}
		return true;
	}

	// invokes the public clone() method through reflection (model2's Copier does the work)
	public static Cloneable copy(Cloneable propValue) throws CloneNotSupportedException {
		return ru.rallerel.model2.Copier.cloneValue(propValue);
	}

}
