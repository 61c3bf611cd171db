package ru.rallerel.chamfer;

/**
 * Routine class that stores a row and a column
 */
public class GridPoint
{
	/**
	 * column is the x index and row the y index.
	 */
	public int column = 0, row = 0;
	
	public GridPoint(int column, int row)
	{
		this.column = column;
		this.row = row;
	}
}
