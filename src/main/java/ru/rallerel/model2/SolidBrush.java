/*
 * Brush shape adding no fields; its copies go through BrushShape's copy chain.
 */
package ru.rallerel.model2;

public class SolidBrush extends BrushShape {

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}
	
}
