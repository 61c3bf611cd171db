/*
 * Carries a layer's source, output size, layout and rendered result, which CombineTask takes from
 * a finished LayerTask.
 */
package com.pelnemex.starter.draw.layer;

import com.pelnemex.starter.graphics.PositionedSize;
import com.pelnemex.starter.graphics.Size;

public class FrameTarget {
	public Object result;
	public Object source;
	public Size compositor;
	public PositionedSize settings;
	
	public FrameTarget(Object source, Size compositor) {
		this.source = source;
		this.compositor = compositor;
	}
}
