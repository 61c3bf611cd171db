/*
 * Pairs a float scale with an int count; no behaviour of its own.
 */
package com.pelnemex.starter.graphics;

public class Spacing
{
    public float scale;

    public int count;

    public Spacing(float scale, int count)
    {
        this.scale = scale;
        this.count = count;
    }
}
