/*
 * Mutable integer width and height, copied field by field through clone.
 */
package com.pelnemex.starter.graphics;

public class Size implements Cloneable
{
    public int width;

    public int height;

    public Size()
    {
    }

    public Size(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        return width + ":" + height;
    }

    /**
     * Object.clone copies every field and keeps the runtime class, so a PositionedSize copy keeps
     * x and y; the exception cannot occur because Size implements Cloneable.
     */
    public Size copy()
    {
        try
        {
            return (Size) super.clone();
        } catch (CloneNotSupportedException e)
        {
            throw new RuntimeException("Unexpected cloning behaviour", e);
        }
    }

    @Override
    public Object clone()
    { return copy(); }
}
