package ru.rallerel.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import ru.rallerel.model.FloatValue;
import ru.rallerel.model.Interval;
import ru.rallerel.model.PropertyType;
import ru.rallerel.model.StringValue;
import ru.rallerel.model.Unit;
import ru.rallerel.model2.ShapeEntry;
import ru.rallerel.scene.figure.SymbolShape;

/** Copies of scripted values and of figure operations share nothing that can change. */
public class CopierTest {

	private static FloatValue scripted(float value) {
		FloatValue v = new FloatValue();
		v.value = value;
		v.unit = Unit.Degree;
		v.enabled = true;
		v.script = "-timeMinutes * 6";
		v.dependencies.add(PropertyType.TimeMinutes);
		return v;
	}

	@Test
	public void copiedValuesStayApart() throws Exception {
		FloatValue original = scripted(2);
		FloatValue copy = (FloatValue) Copier.copy(original);
		assertNotSame(original, copy);
		assertEquals(original, copy);

		copy.value = 3;
		copy.dependencies.add(PropertyType.TimeSeconds);
		assertEquals(2f, original.value, 0);
		assertEquals(1, original.dependencies.size());
		assertNotEquals(original, copy);

		Interval interval = new Interval();
		interval.start = original;
		interval.end = scripted(5);
		Interval intervalCopy = interval.copy();
		intervalCopy.start.value = 9;
		assertEquals(2f, interval.start.value, 0);
	}

	@Test
	public void copiedOperationGetsItsOwnShape() throws Exception {
		SymbolShape shape = new SymbolShape();
		shape.content = new StringValue();
		shape.content.value = "3,6,9,12";
		shape.rotation = scripted(0);
		ShapeEntry operation = new ShapeEntry();
		operation.shape = shape;

		ShapeEntry copy = operation.copyShapeEntry();
		SymbolShape copiedShape = (SymbolShape) copy.shape;
		copiedShape.content.value = "6";
		copiedShape.rotation.value = 90;
		assertEquals("3,6,9,12", shape.content.value);
		assertEquals(0f, shape.rotation.value, 0);
	}
}
