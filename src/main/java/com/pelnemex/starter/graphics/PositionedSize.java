/*
 * Size with a float top-left position; toString gives x, y, width, height, e.g. 1.5, 2.0, 10, 20.
 */
package com.pelnemex.starter.graphics;

public class PositionedSize extends Size
{
    public float x, y;

    public PositionedSize()
    {
    }

    public PositionedSize(float x, float y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        return x + ", " + y + ", " + width + ", " + height;
    }
}
