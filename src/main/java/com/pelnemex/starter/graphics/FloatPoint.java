/*
 * Mutable 2D point with float coordinates; the no-argument constructor leaves both at 0.
 */
package com.pelnemex.starter.graphics;

public class FloatPoint
{
    /**
     * Horizontal field
     */
    public float x;

    /**
     * Vertical field
     */
    public float y;

    public FloatPoint(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public FloatPoint()
    {
    }
}
