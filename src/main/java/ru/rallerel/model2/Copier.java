/*
 * Base for named nodes with a child list: a copy gets its own list but shares the elements, and
 * equality compares names and element identity. The static helpers clone single values and whole
 * lists for the copy methods of the other model classes.
 */
package ru.rallerel.model2;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.PropertyType;

public abstract class Copier implements Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyAbstractNode();
	}
	
	// the copy gets its own list holding the same elements
    public Copier copyAbstractNode() throws CloneNotSupportedException {
    	// super.clone keeps the runtime class, so subclass casts hold; every child must be a
    	// PropertyType or the cast throws.
    	Copier dup = (Copier)super.clone();
    	dup.children = new ArrayList<PropertyType>();
    	for (int count = 0, size = children.size(); count < size; count++) {
    		dup.children.add((PropertyType)children.get(count));
    	}
        return dup;
    }
    
    // equal names and the very same list elements, compared by identity
    @Override
    public boolean equals(Object obj) {
    	if (obj instanceof Copier) {
    		Copier another = (Copier)obj;
    		// Same name and same size, then identity at each position: a distinct but
    		// equal-looking child makes the two nodes unequal.
    		return (name == null ? another.name == null : name.equals(another.name)) && children.size() == another.children.size() ?
    			checkListType(children, another.children) : false;
    	}
    	return false;
    }
    
    @Hidden
    public String name;
	@Hidden
	public List children = new ArrayList();
	
	private boolean checkListType(List thisList, List anotherList) {
		for (int i = 0, size = thisList.size(); i < size; i++) {
			if (thisList.get(i) != anotherList.get(i)) {
				return false;
			}
		}
		return true;
	}
    
    // invokes the public clone() method through reflection
    public static Cloneable cloneValue(Cloneable propValue) throws CloneNotSupportedException {
		try {
			// getMethod sees only public methods, so a class that keeps Object's protected clone
			// ends in CloneNotSupportedException; a null value simply yields null.
			return 	propValue == null ? null : 
					(Cloneable)propValue.getClass().getMethod("clone", (Class[])null).
						invoke(propValue, (Object[])null);
		}
		catch (NoSuchMethodException exc) {
			throw new CloneNotSupportedException(
				"Class " + propValue.getClass() + " doesn't define the 'clone' method");
		}
		catch (Exception exc) {
			// Exceptions thrown inside clone reach here wrapped by invoke, so even a
			// CloneNotSupportedException from clone leaves as a RuntimeException.
			throw new RuntimeException(
				"Problem cloning instance of " + propValue.getClass(), exc);
		}
	}
    
    public static void cloneInto(List thisList, List anotherList) throws CloneNotSupportedException {
    	// Appends without clearing the target; null elements stay null, and a non-Cloneable
    	// element throws ClassCastException.
    	for (int count = 0, size = thisList.size(); count < size; count++) {
    		anotherList.add(cloneValue((Cloneable) thisList.get(count)));
    	}
    }

}
