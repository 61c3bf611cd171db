/*
 * Labelled shape for text that adds a second text value, three boolean values and a marked float;
 * copyVisual is overridden so that all of them are cloned after the inherited label and shape
 * fields.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.annotation.Marker;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.StringValue;

public class FontElement extends LabelledShape {
    
	@Override
	public LabelledShape copyVisual() throws CloneNotSupportedException {
		return copyFontElement();
	}
	
	public FontElement copyFontElement() throws CloneNotSupportedException {
		FontElement dup = (FontElement)super.copyVisual();
        dup.measure3 = (FloatValue)Copier.cloneValue(measure3);
        dup.text2 = (StringValue)Copier.cloneValue(text2);
		dup.fill = (BooleanValue)Copier.cloneValue(fill);
		dup.stroke = (BooleanValue)Copier.cloneValue(stroke);
		dup.shadow = (BooleanValue)Copier.cloneValue(shadow);
		return dup;
    }
	
	@Override
	public String toString() {
		// A label "Title" prints as "Title [font]"; with a blank label the class name is used
		// instead, giving "FontElement [font]".
		return super.toString() + " [font]";
	}
	
	@Hidden
	public StringValue text2 = new StringValue();
	public BooleanValue fill, stroke, shadow;
	@Marker
	public FloatValue measure3;
    
}
