package com.pelnemex.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.rallerel.model.PropertyType;
import ru.rallerel.model.Unit;
import ru.rallerel.model2.BooleanOperation;
import ru.rallerel.model2.ShapeEntry;
import ru.rallerel.scene.figure.FigureLayer;
import ru.rallerel.script.command.ArcCommand;

/** Face files are read into the model by reflection; a broken one falls back to the built-in face. */
@RunWith(RobolectricTestRunner.class)
public class IndicatorLoaderTest {

	private static LoadResult load(String json) throws Exception {
		File file = File.createTempFile("face", ".jsonface");
		Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
		return new IndicatorLoader().load(file.getPath());
	}

	@Test
	public void fillsTheModelFromJson() throws Exception {
		LoadResult result = load("{\"display\": {\"scale\": 1.5}, \"figures\": [{\"type\": \"Figure\", \"instance\": {"
				+ "\"name\": \"hand\", \"rotation\": {\"value\": -90, \"unit\": \"Degree\", \"enabled\": true, \"script\": \"-timeMinutes * 6\","
				+ " \"dependencies\": [{\"type\": \"DataSource\", \"instance\": \"TimeMinutes\"}]},"
				+ " \"params\": {\"operations\": [{\"type\": \"Operation\", \"instance\": {\"operation\": \"Subtraction\","
				+ " \"shape\": {\"type\": \"ru.rallerel.script.command.ArcCommand\", \"instance\": {\"startAngle\": {\"value\": 10}}}}}]}}}]}");
		assertNull(result.status);
		assertEquals(1.5f, result.indicator.display.scale, 0);
		FigureLayer hand = (FigureLayer) result.indicator.figures.get(0);
		assertEquals("hand", hand.name);
		assertEquals(-90f, hand.rotation.value, 0);
		assertEquals(Unit.Degree, hand.rotation.unit);
		assertTrue(hand.rotation.enabled);
		assertEquals("-timeMinutes * 6", hand.rotation.script);
		assertEquals(Arrays.asList(PropertyType.TimeMinutes), hand.rotation.dependencies);
		ShapeEntry operation = hand.params.operations.get(0);
		assertEquals(BooleanOperation.Subtraction, operation.operation);
		assertEquals(10f, ((ArcCommand) operation.shape).startAngle.value, 0);
		// absent lists stay empty rather than null, since the drawing code walks them
		assertTrue(hand.maskOperations.isEmpty());
	}

	@Test
	public void refusesATypeThatIsNotOne() throws Exception {
		StartedApplication.get();
		LoadResult unknown = load("{\"figures\": [{\"type\": \"Clock\", \"instance\": {}}]}");
		assertEquals(LoadStatus.ProblemReadingSelectedIndicator, unknown.status);
		// the built-in face stands in for the broken one
		assertFalse(unknown.indicator.figures.isEmpty());

		// a class name is taken only where the field expects that kind of object
		LoadResult wrongKind = load("{\"figures\": [{\"type\": \"java.lang.String\", \"instance\": {}}]}");
		assertEquals(LoadStatus.ProblemReadingSelectedIndicator, wrongKind.status);

		LoadResult missing = new IndicatorLoader().load("/nonexistent/face.jsonface");
		assertEquals(LoadStatus.SelectedIndicatorDoesntExist, missing.status);
		assertFalse(missing.indicator.figures.isEmpty());
	}
}
