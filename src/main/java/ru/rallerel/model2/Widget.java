/*
 * Node with two outlines, colors, size and paint; copyWidget runs Node's copy first, then clones
 * these ten fields, so a copied widget shares none of them with its source.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.annotation.Marker;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.Bounds;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;

public class Widget extends Node {
    
	@Override
	public Node copyNode() throws CloneNotSupportedException {
		return copyWidget();
	}
	
	public Widget copyWidget() throws CloneNotSupportedException {
		// The cast holds because super.clone keeps the runtime class; a field added here but left
		// out below would stay shared with the source.
		Widget dup = (Widget)super.copyNode();
        dup.shadowColor = (BooleanValue)Copier.cloneValue(shadowColor);
        dup.position2 = (IntValue)Copier.cloneValue(position2);
		dup.outline = (Outline)Copier.cloneValue(outline);
		dup.frame = (Outline)Copier.cloneValue(frame);
		dup.primaryColor = (BooleanValue)Copier.cloneValue(primaryColor);
		dup.secondaryColor = (BooleanValue)Copier.cloneValue(secondaryColor);
		dup.tertiaryColor = (BooleanValue)Copier.cloneValue(tertiaryColor);
		dup.width = (FloatValue)Copier.cloneValue(width);
		dup.height = (FloatValue)Copier.cloneValue(height);
        dup.paint = (Bounds)Copier.cloneValue(paint);
        return dup;
	}
	
	@Marker
    public IntValue position2;
    @Hidden
    public Outline outline, frame;
	public Bounds paint;
	public BooleanValue primaryColor, secondaryColor, tertiaryColor;
	public BooleanValue shadowColor;
	public FloatValue width, height;
    
}
