/*
 * Five operations; ShapeEntry prints the chosen constant's name in its text.
 */
package ru.rallerel.model2;

public enum BooleanOperation {

	Addition, 
	Subtraction, 
	Intersection, 
	FlippedSubtraction, 
	Invertion
	
}
