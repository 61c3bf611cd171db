package ru.rallerel.chamfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** The distance map that pads and shades figures, on a small grid. */
public class ContourDistanceMapTest {

	@Test
	public void distancesFollowTheTracedContour() {
		int w = 20, h = 16, radius = 6;
		int[] pixels = new int[w * h];
		// a disc of radius 4 around (8, 8)
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if ((x - 8) * (x - 8) + (y - 8) * (y - 8) <= 16)
					pixels[y * w + x] = 0xFF888888;
		ContourDistanceMap map = new ContourDistanceMap(w, h);
		map.markBoundary(pixels, 0xFF888888, false, true);
		int[][] distances = map.computeDistances(radius);

		// one closed contour, walked from neighbour to neighbour
		assertEquals(1, map.contours.size());
		List<GridPoint> contour = map.contours.get(0);
		for (int i = 0; i < contour.size(); i++) {
			GridPoint a = contour.get(i), b = contour.get((i + 1) % contour.size());
			assertTrue(Math.abs(a.column - b.column) <= 1 && Math.abs(a.row - b.row) <= 1);
			assertEquals(0, distances[a.column][a.row]);
		}
		// inside the radius every cell holds its rounded distance to the contour, inside and out
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double nearest = Double.MAX_VALUE;
				for (GridPoint p : contour)
					nearest = Math.min(nearest, Math.hypot(p.column - x, p.row - y));
				if (nearest <= radius - 1.5)
					assertEquals(x + "," + y, nearest, distances[x][y], 0.75);
			}
		assertEquals(Integer.MAX_VALUE, distances[19][0]);
		// (8, 5), just inside the top of the disc, is not traced as contour
		assertEquals(1, distances[8][5]);
	}
}
