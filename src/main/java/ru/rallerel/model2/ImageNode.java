/*
 * Labelled shape with one extra hidden text value, cloned after the inherited label in the copy
 * chain, so a copy shares no text object.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.StringValue;

public class ImageNode extends LabelledShape {

	@Override
	public LabelledShape copyVisual() throws CloneNotSupportedException {
		return copyImageNode();
	}
	
	public ImageNode copyImageNode() throws CloneNotSupportedException {
		ImageNode dup = (ImageNode)super.copyVisual();
		dup.text3 = (StringValue)Copier.cloneValue(text3);
        return dup;
	}

	@Hidden
	public StringValue text3;
    
}
