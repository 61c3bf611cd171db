/*
 * Holds sizing values, a float, two boolean values and three Style objects; copyPlacement clones
 * every one of them so the copy is independent of its source.
 */
package ru.rallerel.model2;

import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

public class Placement implements Cloneable {
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copyPlacement();
	}
	
	public Placement copyPlacement() throws CloneNotSupportedException {
		// super.clone leaves the three styles shared; cloning them gives the copy its own Style
		// objects, while a style set to null stays null.
		Placement dup = (Placement)super.clone();
		dup.size = (IntValue)Copier.cloneValue(size);
		dup.origin = (IntValue)Copier.cloneValue(origin);
        dup.measure = (FloatValue)Copier.cloneValue(measure);
        dup.hoverStyle = (Style)Copier.cloneValue(hoverStyle);
        dup.selectStyle = (Style)Copier.cloneValue(selectStyle);
		dup.normalStyle = (Style)Copier.cloneValue(normalStyle);
		dup.color = (BooleanValue)Copier.cloneValue(color);
		dup.shadowColor = (BooleanValue)Copier.cloneValue(shadowColor);
        return dup;
	}
	
	public IntValue size;
	public IntValue origin;
	public FloatValue measure;
	public Style normalStyle = new Style();
	public Style selectStyle = new Style();
    public Style hoverStyle = new Style();
	public BooleanValue color, shadowColor;
	
}
