/*
 * Node with a text value and two boolean values; overriding copyNode makes Node.clone reach
 * copyGradient, which first copies the Node fields and then clones these three.
 */
package ru.rallerel.model2;

import ru.rallerel.annotation.Hidden;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.StringValue;

public class GradientNode extends Node {

	@Override
	public Node copyNode() throws CloneNotSupportedException {
		return copyGradient();
	}
	
	public GradientNode copyGradient() throws CloneNotSupportedException {
		GradientNode dup = (GradientNode)super.copyNode();
		dup.text = (StringValue)Copier.cloneValue(text);
		dup.startColor = (BooleanValue)Copier.cloneValue(startColor);
		dup.endColor = (BooleanValue)Copier.cloneValue(endColor);
        return dup;
	}

	@Hidden
	public StringValue text;
	public BooleanValue startColor, endColor;
	
}
