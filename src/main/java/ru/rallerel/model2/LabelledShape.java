package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.StringValue;

/**
 * Abstract shape carrying a text label; copyShape is redirected to copyVisual, so subclasses
 * extend that method rather than copyShape.
 */
public abstract class LabelledShape extends Shape {
    
	@Override
	public Shape copyShape() throws CloneNotSupportedException {
		return copyVisual();
	}
	
	public LabelledShape copyVisual() throws CloneNotSupportedException {
		LabelledShape dup = (LabelledShape)super.copyShape();
        dup.text = (StringValue)Copier.cloneValue(text);
        return dup;
	}
	
	@Override
	public String toString() {
		// A null label, null value or a value like "  " falls back to the class name, for example
		// "ImageNode".
		return text != null && text.value != null && !text.value.trim().equals("") ? 
			text.value : getClass().getSimpleName();
	}
	
	@Hidden
	public StringValue text;
    
}
