/*
 * Finds the edge cells of regions of one colour on a width-by-height grid, links them into lists
 * of contour points, and turns those contours into a map of approximate distances to the nearest
 * contour. markBoundary must run first: it flags the ends of runs row by row and column by column,
 * then traceContours walks the flagged cells into chains appended to contours, with walkRow and
 * walkColumn choosing each next cell. computeDistances then splits every contour into straight or
 * diagonal runs and fills distances beside each run and around each turn through markTurn,
 * fillStraight, fillDiagonal and fillArc. All fills share the distances array, indexed
 * [column][row], and only ever lower a value, so where fills overlap the smallest value stays.
 */
package ru.rallerel.chamfer;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * boundary and visited are replaced by every markBoundary call, while contours keeps growing
 * because each traced chain is appended to it.
 */
public class ContourDistanceMap {
	/**
	 * Offsets applied one after another to reach the neighbours of a cell (+1, then -1)
	 */
	private static final int[] steps = new int[] {1, -2};
	/**
	 * Direction [dx, dy] to angle in degrees
	 */
	private static final int[][] angleTable = new int[][] {
		{-1, -1, 135}, {-1, 0, 180}, {-1, 1, 225},
		{0, -1, 90}, {0, 1, 270}, 
		{1, -1, 45} , {1, 0, 0} ,{1, 1, 315}
	};
	/**
	 * Visited cells (to eliminate cyclism)
	 */
	private boolean[][] visited;
	/**
	 * Boundary cells flag map
	 */
	private boolean[][] boundary;
	/**
	 * Distances to the nearest boundary
	 */
	private int[][] distances;
	/**
	 * Distances from each cell to it's neighbor in any direction
	 */
	private int[] straightCosts, diagonalCosts;
	/**
	 * Distances from each cell to each local angle
	 */
	private int[][] localCosts;
	/**
	 * Grid size
	 */
	public int width, height;
	/**
	 * Traced contours, each one is a list of grid points
	 */
	public List<List<GridPoint>> contours = new ArrayList<List<GridPoint>>();
	
	/**
	 * Only stores the size; the grid arrays are allocated later by markBoundary and
	 * computeDistances.
	 */
	public ContourDistanceMap(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Builds a new map from the contours traced so far, so markBoundary has to run first; with no
	 * contours every cell stays Integer.MAX_VALUE. Contour cells get 0, cells reached by the fills
	 * get rounded distances below maxRadius, and cells farther out keep Integer.MAX_VALUE.
	 */
	public int[][] computeDistances(int maxRadius)
	{
		distances = (int[][]) Array.newInstance(int.class, new int[] {width, height});
		for (int i = 0; i < width; i++) Arrays.fill(distances[i], Integer.MAX_VALUE);
		straightCosts = new int[maxRadius];
		diagonalCosts = new int[maxRadius];
		// straightCosts[i] is (i + 1)·√2 rounded, accumulated in float, giving 1, 3, 4, 6 for i =
		// 0..3: the distance from a diagonal cell to the cell i + 1 steps along the perpendicular
		// diagonal.
		float factor = (float) Math.sqrt(2);
		for (int i = 0; i < maxRadius; i++, factor += (float) Math.sqrt(2))
		{
			straightCosts[i] = Math.round(factor);
			// Rounds √(i² + (i + 1)²), the distance to a cell offset by i and i + 1: 1, 2, 4, 5
			// for i = 0..3.
			diagonalCosts[i] = (int) Math.round(Math.sqrt(i * i + (i + 1) * (i + 1)));
		}
		// The octant fills in fillArc start two cells out, so a radius of 2 or less gets an empty
		// table and those fills do nothing.
		if (maxRadius > 2)
		{
			localCosts = (int[][]) Array.newInstance(int.class, new int[] {maxRadius - 2, maxRadius - 2});
			// Row r is the ring pix = r + 2 cells out, and entry j is the rounded distance to
			// offset (pix, j + 1), so row r uses r + 1 entries. Example: row 0 is {2} from √5, and
			// row 1 is {3, 4} from √10 and √13.
			for (int r = 0, pix = 2; r < localCosts.length; r++, pix++)
				for (int i = 1, j = 0; i < pix; i++, j++)
					localCosts[r][j] = (int) Math.round(Math.sqrt(i * i + pix * pix));
		} else
			localCosts = (int[][]) Array.newInstance(int.class, new int[] {0, 0});
		
		// Each contour is cut into maximal runs with the same step; start indexes the first point
		// of the current run, and prevDX/prevDY hold its step, which stays (0, 0) only until the
		// first step.
		for (int j = 0; j < contours.size(); j++)
		{
			List contour = (List) contours.get(j);
			int prevDX = 0, prevDY = 0;
			int firstDX = 0, firstDY = 0;
			boolean isClosed = false;
			int start = 0;
			GridPoint prev = null;
			for (int i = 0; ; i++)
			{
				GridPoint pnt = (GridPoint) contour.get(i);
				// Contour cells are the zero-distance seeds, and every later write only lowers a
				// value, so this 0 stays.
				distances[pnt.column][pnt.row] = 0;
				if (null != prev)
				{
					int dx = (pnt.column - prev.column);
					int dy = (pnt.row - prev.row);
					// A zero previous step means this is the first step; it is also kept as
					// firstDX/firstDY for closing or capping the contour.
					if (0 == prevDX && 0 == prevDY)
					{
						// March started
						prevDX = firstDX = dx;
						prevDY = firstDY = dy;
					} else if (prevDX != dx || prevDY != dy)
					{
						// March turned
						markTurn(maxRadius, (GridPoint) contour.get(start), prev, prevDX, prevDY, dx, dy);
						prevDX = dx;
						prevDY = dy;
						// The turn point prev (index i - 1) becomes the first point of the next
						// run, so neighbouring runs share it.
						start = i - 1;
					}
				}
				prev = pnt;
				// A contour counts as closed when its last point touches the first in any of the 8
				// directions. A one-point contour always counts, since it touches itself.
				if ((isClosed || (i == contour.size() - 1)) 
						&& (Math.abs(((GridPoint) contour.get(0)).column - pnt.column) <= 1) 
						&& (Math.abs(((GridPoint) contour.get(0)).row - pnt.row) <= 1))
				{
					// Contour was closed
					if (!isClosed)
					{
						// Walk once more from the beginning of contour
						i = -1;
						// Going back to index 0 with prev set to the last point measures the
						// wrap-around step. The second pass stops at index 0, because contour[0]
						// always touches itself, so it handles only the step from last to first.
						prev = pnt;
						isClosed = true;
					} else
					{
						// Mark the closing segment and turn
						if (start < 0) start += contour.size();
						// The closing run goes back to the first point, and the turn into the
						// first step is filled; markTurn leaves out the arc when both steps match.
						markTurn(maxRadius, (GridPoint) contour.get(start), pnt, prevDX, prevDY, firstDX, firstDY);
						break;
					}
				} else if (i == contour.size() - 1)
				{
					// Contour wasn't closed
					markTurn(maxRadius, (GridPoint) contour.get(start), pnt, prevDX, prevDY, -prevDX, -prevDY);
					// The last run was just capped with a 180° arc into its reversed step; here
					// the first step, walked backwards from point 1 to point 0, gets the same cap.
					// Index 1 exists because a one-point contour always takes the closed branch.
					markTurn(maxRadius, (GridPoint) contour.get(1), (GridPoint) contour.get(0), -firstDX, -firstDY, firstDX, firstDY);
					break;
				}
			}
		}
		return distances;
	}
	
	/**
	 * Fills around the finished run from start to end by its own step, treating it as diagonal
	 * when both components are non-zero, then fills the arc at end if the next step differs. A
	 * one-point contour arrives with (0, 0) and gets only the straight fill.
	 */
	private void markTurn(int maxRadius, GridPoint start, GridPoint end, int prevDX, int prevDY, int dx, int dy)
	{
		if (0 != prevDX && 0 != prevDY)
		{
			// Mark diagonal segment
			fillDiagonal(start, end, prevDX, prevDY, maxRadius);
		} else
		{
			// Mark straight segment
			fillStraight(start, end, 0 == prevDX, maxRadius);
		}
		if (prevDX != dx || prevDY != dy)
		{
			// Mark curve
			fillArc(maxRadius, end, prevDX, prevDY, dx, dy);
		}
	}
	
	/**
	 * Fills the wedge on the outer side of a turn at midPnt, one 45° octant per pass. The angles
	 * come from angleTable, where a row offset of -1 is 90°. For a growing angle the octants cover
	 * the right-hand normals from prevAngle - 90 to currAngle - 90; for a shrinking one they cover
	 * the left-hand normals. Example: 0° to 90° fills 270–315 and then 315–360.
	 */
	private void fillArc(int maxRadius, GridPoint midPnt, int prevDX, int prevDY, int currDX, int currDY)
	{
		int prevAngle = angleOf(prevDX, prevDY);
		int currAngle = angleOf(currDX, currDY);
		int step = currAngle - prevAngle;
		// Takes the short way round, so step lies in -180..180. Example: 315° to 0° gives -315, so
		// currAngle becomes 360 and step becomes 45, a single pass.
		if (step > 180) step = (currAngle -= 360) - prevAngle;
		else if (step < -180) step = (currAngle += 360) - prevAngle;
		int localAngle, iter = 0, oddSteps = 0;
		for (int angle = prevAngle; step > 0 && angle < currAngle || step < 0 && angle > currAngle; angle += (step > 0 ? 45 : -45), iter++)
		{
			// The octant for this pass; each case block fills the octant running from localAngle
			// to localAngle + 45.
			localAngle = (step > 0 ? angle - 90 : angle + 45);
			if (localAngle < 0) localAngle += 360;
			else if (localAngle >= 360) localAngle -= 360;
			// Octant cells leave out both bounding rays, so from the second pass on, the ray
			// between this octant and the previous one is filled as a whole line through midPnt.
			// Counting from an axis heading, odd passes land on a diagonal and even passes on an
			// axis; from a diagonal heading it is the other way round.
			if (iter > 0) {
				if (prevAngle % 90 == 0) {
					// Axe angle
					boolean clockwise =
						step > 0 && (prevAngle == 270 || prevAngle == 90) 
						|| step < 0 && (prevAngle == 180 || prevAngle == 0);
					// clockwise picks which diagonal the odd passes fill, and it is inverted once
					// an odd pass has run.
					if (oddSteps > 0) clockwise = !clockwise; 
					if ((iter & 1) == 1) {
						// Odd angle
						fillDiagonal(midPnt, midPnt, clockwise ? 1 : -1, 1, maxRadius);
						oddSteps++;
					} else {
						// Even angle
						fillStraight(midPnt, midPnt, prevAngle % 180 == 0, maxRadius);
					}
				} else {
					// Diagonal
					boolean clockwise = false;
					if (step > 0 && (prevAngle == 45 || prevAngle == 225)
						|| step < 0 && (prevAngle == 135 || prevAngle == 315))
						clockwise = true;
					// Here clockwise sets the orientation of the odd passes' straight line, again
					// inverted once an odd pass has run.
					if (oddSteps > 0) clockwise = !clockwise; 
					if ((iter & 1) == 1) {
						// Odd angle
						fillStraight(midPnt, midPnt, clockwise, maxRadius);
						oddSteps++;
					} else {
						// Even angle
						fillDiagonal(midPnt, midPnt, -prevDX, prevDY, maxRadius);
					}
				}
			}
			// Each case walks rings d = 0.. outward, ring d lying pix = d + 2 cells from midPnt
			// along the octant's main axis. The inner loop covers offsets 1..pix - 1 across it, so
			// localCosts[d][j] is the distance to that cell. Cells off the grid, cells already
			// closer, and costs of maxRadius or more are skipped.
			switch (localAngle)
			{
				// Example, midPnt (10, 10), d = 0: only cell (12, 9) is reached, at offset (2, 1),
				// with cost localCosts[0][0] = 2.
				case 0:
					for (int d = 0, dmin = midPnt.column + 2, cmin = midPnt.row - 2; d < localCosts.length; d++, dmin++, cmin--)
					{
						for (int c = midPnt.row - 1, j = 0; c > cmin; c--, j++)
						{
							if (dmin < width && c >= 0 && distances[dmin][c] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[dmin][c] = localCosts[d][j];
						}
					}
					break;
				// Here the row is fixed per ring, pix rows above midPnt, and the column runs
				// across.
				case 45:
					for (int d = 0, cmin = midPnt.row - 2, dmin = midPnt.column + 2; d < localCosts.length; d++, cmin--, dmin++)
					{
						for (int c = midPnt.column + 1, j = 0; c < dmin; c++, j++)
						{
							if (c < width && cmin >= 0 && distances[c][cmin] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[c][cmin] = localCosts[d][j];
						}
					}
					break;
				case 90:
					for (int d = 0, cmin = midPnt.row - 2, dmin = midPnt.column - 2; d < localCosts.length; d++, cmin--, dmin--)
					{
						for (int c = midPnt.column - 1, j = 0; c > dmin; c--, j++)
						{
							if (c >= 0 && cmin >= 0 && distances[c][cmin] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[c][cmin] = localCosts[d][j];
						}
					}
					break;
				case 135:
					for (int d = 0, dmin = midPnt.column - 2, cmin = midPnt.row - 2; d < localCosts.length; d++, dmin--, cmin--)
					{
						for (int c = midPnt.row - 1, j = 0; c > cmin; c--, j++)
						{
							if (dmin >= 0 && c >= 0 && distances[dmin][c] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[dmin][c] = localCosts[d][j];
						}
					}
					break;
				case 180:
					for (int d = 0, dmin = midPnt.column - 2, cmin = midPnt.row + 2; d < localCosts.length; d++, dmin--, cmin++)
					{
						for (int c = midPnt.row + 1, j = 0; c < cmin; c++, j++)
						{
							if (dmin >= 0 && c < height && distances[dmin][c] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[dmin][c] = localCosts[d][j];
						}
					}
					break;
				case 225:
					for (int d = 0, cmin = midPnt.row + 2, dmin = midPnt.column - 2; d < localCosts.length; d++, cmin++, dmin--)
					{
						for (int c = midPnt.column - 1, j = 0; c > dmin; c--, j++)
						{
							if (c >= 0 && cmin < height && distances[c][cmin] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[c][cmin] = localCosts[d][j];
						}
					}
					break;
				case 270:
					for (int d = 0, cmin = midPnt.row + 2, dmin = midPnt.column + 2; d < localCosts.length; d++, cmin++, dmin++)
					{
						for (int c = midPnt.column + 1, j = 0; c < dmin; c++, j++)
						{
							if (c < width && cmin < height && distances[c][cmin] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[c][cmin] = localCosts[d][j];
						}
					}
					break;
				case 315:
					for (int d = 0, dmin = midPnt.column + 2, cmin = midPnt.row + 2; d < localCosts.length; d++, dmin++, cmin++)
					{
						for (int c = midPnt.row + 1, j = 0; c < cmin; c++, j++)
						{
							if (dmin < width && c < height && distances[dmin][c] > localCosts[d][j] && maxRadius > localCosts[d][j])
								distances[dmin][c] = localCosts[d][j];
						}
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Clamps both components to -1..1, then scans angleTable, whose rows are sorted by dx: it
	 * waits for the first row with a matching dx and takes the first row from there on with a
	 * matching dy. A zero vector finds no dy = 0 among the dx = 0 rows, runs on to {1, 0} and
	 * returns 0.
	 */
	private int angleOf(int dx, int dy)
	{
		int result = -1;
		if (dx < -1) dx = -1;
		else if (dx > 1) dx = 1;
		if (dy < -1) dy = -1;
		else if (dy > 1) dy = 1;
		for (int i = 0, j = 0; j < angleTable.length; j++)
		{
			if (0 == i && angleTable[j][0] == dx) i++;
			if (i > 0 && angleTable[j][1] == dy)
			{
				result = angleTable[j][2];
				break;
			}
		}
		return result;
	}
	
	/**
	 * Walks the run one cell per column, starting from the smaller column. When dx and dy share a
	 * sign the row rises with the column; otherwise it falls from the larger row. For each run
	 * cell it fills both perpendicular diagonal rays with straightCosts and, except at the last
	 * cell, the cells between these rays and the next cell's rays with diagonalCosts, all measured
	 * to that run cell. Each ray stops at the first cost not below maxRadius.
	 */
	private void fillDiagonal(GridPoint start, GridPoint end, int dx, int dy, int maxRadius)
	{
		if (dx > 0 && dy > 0 || dx < 0 && dy < 0)
		{
			for (int c = Math.min(start.column, end.column), r = Math.min(start.row, end.row), cmax = Math.max(start.column, end.column); c <= cmax; r++)
			{
				// Example, run cell (5, 5) going down-right, n = 0: (6, 4) and (4, 6) get 1, and
				// the in-between cells (5, 6) and (6, 5) get diagonalCosts[0] = 1.
				for (int n = 0, r3 = r - 1, c2 = c + 1, r4 = r + 1, c3 = c - 1, r5 = r, c4 = c; straightCosts[n] < maxRadius; n++)
				{
					if (c2 < width && r3 >= 0 && distances[c2][r3] > straightCosts[n])
						distances[c2][r3] = straightCosts[n];
					if (c3 >= 0 && r4 < height && distances[c3][r4] > straightCosts[n])
						distances[c3][r4] = straightCosts[n];
					if (c < cmax)
					{
						if (c4 >= 0 && r4 < height && distances[c4][r4] > diagonalCosts[n])
							distances[c4][r4] = diagonalCosts[n];
						if (c2 < width && r5 >= 0 && distances[c2][r5] > diagonalCosts[n])
							distances[c2][r5] = diagonalCosts[n];
					}
					c2++;
					r3--;
					c3--;
					r4++;
					c4--;
					r5--;
				}
				c++;
			}
		} else
		{
			// Anti-diagonal run: the row starts at the larger one and falls as the column rises,
			// and each offset mirrors the branch above.
			for (int c = Math.min(start.column, end.column), r = Math.max(start.row, end.row), cmax = Math.max(start.column, end.column); c <= cmax; r--)
			{
				for (int n = 0, r3 = r + 1, c2 = c + 1, r4 = r - 1, c3 = c - 1, r5 = r, c4 = c; straightCosts[n] < maxRadius; n++)
				{
					if (c2 < width && r3 < height && r3 >= 0 && distances[c2][r3] > straightCosts[n])
						distances[c2][r3] = straightCosts[n];
					if (c3 >= 0 && r4 >= 0 && distances[c3][r4] > straightCosts[n])
						distances[c3][r4] = straightCosts[n];
					if (c < cmax)
					{
						if (c2 < width && r5 < height && r5 >= 0 && distances[c2][r5] > diagonalCosts[n])
							distances[c2][r5] = diagonalCosts[n];
						if (c4 >= 0 && r4 >= 0 && distances[c4][r4] > diagonalCosts[n])
							distances[c4][r4] = diagonalCosts[n];
					}
					c2++;
					r3++;
					c3--;
					r4--;
					c4--;
					r5++;
				}
				c++;
			}
		}
	}
	
	/**
	 * A vertical run, with a constant column, gets every column on both sides filled across its
	 * row span, using the column offset as the distance from 1 to maxRadius - 1; a horizontal run
	 * does the same with rows. Example, maxRadius 3: the lines next to the run get 1 and the ones
	 * after them get 2.
	 */
	private void fillStraight(GridPoint start, GridPoint end, boolean vertical, int maxRadius)
	{
		if (vertical)
		{
			for (int dx = 1, c = Math.min(start.column, end.column) + 1, c2 = c - 2; dx < maxRadius; dx++, c++, c2--)
				for (int r2 = Math.min(start.row, end.row), r3 = Math.max(start.row, end.row); r2 <= r3; r2++)
				{
					if (c < width && distances[c][r2] > dx) distances[c][r2] = dx;
					if (c2 >= 0 && distances[c2][r2] > dx) distances[c2][r2] = dx;
				}
		} else
		{
			for (int dx = 1, r = Math.min(start.row, end.row) + 1, r2 = r - 2; dx < maxRadius; dx++, r++, r2--)
				for (int c2 = Math.min(start.column, end.column), c3 = Math.max(start.column, end.column); c2 <= c3; c2++)
				{
					if (r < height && distances[c2][r] > dx) distances[c2][r] = dx;
					if (r2 >= 0 && distances[c2][r2] > dx) distances[c2][r2] = dx;
				}
		}
	}
	
	/**
	 * Explores mask and saves traced contures in a traced contour array
	 * @param plane cell values, row by row
	 * @param color value of the cells to outline
	 * @param closedBound whether cells on the frame edges are boundaries too
	 * @param backgroundColor whether any non-zero value is outlined instead of color
	 */
	public void markBoundary(int[] plane, int color, boolean closedBound, boolean backgroundColor)
	{
		// Marks the first and last cell of each run of matching cells, along rows and then along
		// columns, so the inside of a region stays unmarked. Example: for row 0 1 1 1 0 with color
		// 1, columns 1 and 3 are marked.
		boundary = (boolean[][]) Array.newInstance(boolean.class, new int[] {width, height});
		visited = (boolean[][]) Array.newInstance(boolean.class, new int[] {width, height});
		// c is the row and c1 the column. plane is read row-major, at index row·width + column,
		// while boundary is indexed [column][row].
		for (int c = 0, i = 0; c < height; c++)
		{
			boolean boundBrushUp = false;
			for (int i1 = i, c1 = 0; c1 < width; c1++, i1++)
				if ((backgroundColor && plane[i1] != 0 || !backgroundColor && plane[i1] == color))
				{
					if (!boundBrushUp)
					{
						// A run that starts at column 0 keeps its first cell unmarked unless
						// closedBound is set. A run that reaches the last column is never ended
						// here.
						if (c1 <= 0 && !closedBound) boundBrushUp = true;
						else 
						{
							boundary[c1][c] = true;
							boundBrushUp = true;
						}
					}
				} else if (boundBrushUp)
				{
					if (!boundary[c1 - 1][c]) boundary[c1 - 1][c] = true;
					boundBrushUp = false;
				}
			i += width;
		}
		// The same scan down each column: c is the column, c1 the row, and i1 moves down one row
		// at a time by adding width.
		for (int c = 0; c < width; c++)
		{
			boolean boundBrushUp = false;
			for (int i1 = 0, c1 = 0; c1 < height; c1++, i1 += width)
				if ((backgroundColor && plane[i1 + c] != 0 || !backgroundColor && plane[i1 + c] == color))
				{
					if (!boundBrushUp)
					{
						if (c1 <= 0 && !closedBound) boundBrushUp = true;
						else 
						{
							boundary[c][c1] = true;
							boundBrushUp = true;
						}
					}
				} else if (boundBrushUp)
				{
					if (!boundary[c][c1 - 1]) boundary[c][c1 - 1] = true;
					boundBrushUp = false;
				}
		}
		// The scans do not end runs that touch the right or bottom edge, so with closedBound every
		// matching cell in the last column and the last row is marked.
		if (closedBound)
		{
			for (int i = 0, c = width - 1, ipix = 0; ipix < height; ipix++, i += width)
				if ((backgroundColor && plane[i + c] != 0 || !backgroundColor && plane[i + c] == color)) 
					boundary[c][ipix] = true;
			for (int i = (height - 1) * width, c = 0, ipix = (height - 1); c < width; i++, c++)
				if ((backgroundColor && plane[i] != 0 || !backgroundColor && plane[i] == color)) 
					boundary[c][ipix] = true;
		}
		traceContours();
	}
	
	/**
	 * Scans rows top to bottom and starts a chain at each unvisited boundary cell. Each chain is
	 * traced twice from that cell: the first pass sets off with rows increasing and the second
	 * with rows decreasing. A trace alternates a vertical phase using walkRow and a horizontal
	 * phase using walkColumn, and it stops when neither turn offers an untraced cell.
	 */
	private void traceContours()
	{
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++)
				if (boundary[i][j] && !visited[i][j])
				{
					List contour = new ArrayList();
					contours.add(contour);
					contour.add(new GridPoint(i, j));
					visited[i][j] = true;
					// Trace both ways from the start point
					for (int k = 0; k < 2; k++)
					{
						int startPointI = i, startPointJ = j;
						// pnt is a cursor that walkRow and walkColumn move; the contour stores new
						// GridPoint copies, so moving the cursor leaves stored points unchanged.
						GridPoint pnt = new GridPoint(startPointI, startPointJ);
						int jD = 0, iD = 0;
						while (true)
						{
							iD = 0;
							// jD is zero only at the start of a pass; otherwise it keeps the
							// direction chosen at the last turn.
							if (jD == 0)
							{
								if (k == 0) jD = 1;
								else jD = -1;
							}
							while ((pnt.row += jD) >= 0 && pnt.row < height)
							{
								int result = walkRow(pnt, contour);
								if (result == 0) break;
								// All three cells are untraced. If a cell two columns away is
								// untraced too, checking left first, the cells from the far side
								// through that cell are added and the cursor jumps there. Example:
								// at column 5 with column 3 untraced, columns 6, 5, 4, 3 are added
								// and the cursor moves to 3. If neither side has such a cell,
								// columns 4, 5, 6 are added and the phase ends.
								if (result == 3)
								{
									// Three cells in a row: step over to an untraced side
									int next = pnt.column - 2;
									if (next >= 0 && boundary[next][pnt.row] && !visited[next][pnt.row]) iD = -1;
									else
									{
										next = pnt.column + 2;
										if (next < width && boundary[next][pnt.row] && !visited[next][pnt.row]) iD = 1;
									}
									int imin, dimin;
									if (iD == 0)
									{
										imin = pnt.column - 1;
										iD = 1;
										dimin = 2;
									} else
									{
										imin = pnt.column - iD;
										dimin = 3;
									}
									
									for (int i1 = imin; Math.abs(pnt.column - i1) < dimin; i1 += iD) 
									{
										contour.add(new GridPoint(i1, pnt.row));
										visited[i1][pnt.row] = true;
									}
									if (dimin != 3)
									{
										iD = 0;
										break;
									}
									pnt.column = next;
								}
							}
							// Step back to the last row reached and try to turn into a horizontal
							// phase, first at column + 1 and then at column - 1; if neither has a
							// cell, the pass ends.
							if (iD == 0)
							{
								pnt.row -= jD;
								if (++pnt.column < width && walkColumn(pnt, contour) > 0) iD = 1;
								else
								{
									if ((pnt.column -= 2) < 0 || walkColumn(pnt, contour) <= 0) break;
									iD = -1;
								}
							}
							
							// Mirrors the vertical phase with rows and columns swapped; jD is
							// cleared so that a step-over can set it.
							jD = 0;
							while ((pnt.column += iD) >= 0 && pnt.column < width)
							{
								int result = walkColumn(pnt, contour);
								if (result == 0) break;
								if (result == 3)
								{
									// Three cells in a column: step over to an untraced side
									int next = pnt.row - 2;
									if (next >= 0 && boundary[pnt.column][next] && !visited[pnt.column][next]) jD = -1;
									else
									{
										next = pnt.row + 2;
										if (next < height && boundary[pnt.column][next] && !visited[pnt.column][next]) jD = 1;
									}
									int jmin, dimin;
									if (jD == 0)
									{
										jmin = pnt.row - 1;
										jD = 1;
										dimin = 2;
									} else
									{
										jmin = pnt.row - jD;
										dimin = 3;
									}
									
									for (int j1 = jmin; Math.abs(pnt.row - j1) < dimin; j1 += jD) 
									{
										contour.add(new GridPoint(pnt.column, j1));
										visited[pnt.column][j1] = true;
									}
									if (dimin != 3)
									{
										jD = 0;
										break;
									}
									pnt.row = next;
								}
							}
							// Turn back into a vertical phase, trying the row below first and then
							// the row above.
							if (jD == 0)
							{
								pnt.column -= iD;
								if (++pnt.row < height && walkRow(pnt, contour) > 0) jD = 1;
								else 
								{
									if ((pnt.row -= 2) < 0 || walkRow(pnt, contour) <= 0) break;
									jD = -1;
								}
							}
						}
						// Reversing puts the start cell last, so the second pass extends the chain
						// from there and the contour runs through the start cell.
						if (k == 0) Collections.reverse(contour);
					}
				}
	}
	
	/**
	 * Counts untraced boundary cells at the point and next to it in its row,
	 * adds the point to the contour when one or two are found
	 */
	private int walkRow(GridPoint pnt, List contour)
	{
		// steps gives the offsets +1 and then -2, so columns col, col + 1 and col - 1 are checked
		// in that order, and columns off the grid are skipped.
		int mustVisit = 0, last = -1;
		for (int s = -1, iD = pnt.column; s < steps.length; )
		{
			if (iD >= 0 && iD < width && boundary[iD][pnt.row] && !visited[iD][pnt.row])
			{
				mustVisit++;
				last = iD;
			}
			s++;
			iD += s == steps.length ? 0 : steps[s];
		}
		if (mustVisit != 0 && mustVisit < 3)
		{
			// One match moves the cursor onto it. With two, the cursor stays on the centre if it
			// is a boundary cell and otherwise moves to last, which is col - 1 whenever both
			// neighbours count. A count of 3 adds nothing; the caller handles it.
			if (mustVisit == 1 || !boundary[pnt.column][pnt.row]) pnt.column = last;
			contour.add(new GridPoint(pnt.column, pnt.row));
			visited[pnt.column][pnt.row] = true;
		}
		return mustVisit;
	}
	
	/**
	 * Counts untraced boundary cells at the point and next to it in its column,
	 * adds the point to the contour when one or two are found
	 */
	private int walkColumn(GridPoint pnt, List contour)
	{
		// Same as walkRow along the column: rows row, row + 1 and row - 1 are checked in that
		// order.
		int mustVisit = 0, last = -1;
		for (int s = -1, iD = pnt.row; s < steps.length; )
		{
			if (iD >= 0 && iD < height && boundary[pnt.column][iD] && !visited[pnt.column][iD])
			{
				mustVisit++;
				last = iD;
			}
			s++;
			iD += s == steps.length ? 0 : steps[s];
		}
		if (mustVisit != 0 && mustVisit < 3)
		{
			if (mustVisit == 1 || !boundary[pnt.column][pnt.row]) pnt.row = last;
			contour.add(new GridPoint(pnt.column, pnt.row));
			visited[pnt.column][pnt.row] = true;
		}
		return mustVisit;
	}
}
