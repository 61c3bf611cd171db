/*
 * Holds two float values and an int value; its public clone deep-copies each through
 * Copier.cloneValue, so a copied Node gets independent effects.
 */
package ru.rallerel.model2;

import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

public class Effects implements Cloneable {
    
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyEffects();
	}
	
	public Effects copyEffects() throws CloneNotSupportedException {
		Effects dup = (Effects)super.clone();
        dup.blur = (FloatValue)Copier.cloneValue(blur);
        dup.offset = (FloatValue)Copier.cloneValue(offset);
        dup.position = (IntValue)Copier.cloneValue(position);
        return dup;
	}
	
	public FloatValue blur;
	public FloatValue offset;
	public IntValue position;
    
}
