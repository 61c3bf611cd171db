/*
 * Pair of FloatValue limits; copy and clone both produce a new Bounds that holds Copier's copies
 * of each limit.
 */
package ru.rallerel.model;

import ru.rallerel.app.core.Copier;

public class Bounds implements Cloneable
{
    public FloatValue lower;
    public FloatValue upper;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    public Bounds copy() throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy first, so both limit fields are then replaced to avoid
        // sharing them with the source.
        Bounds result = (Bounds)super.clone();
        result.lower = (FloatValue)Copier.copy(lower);
        result.upper = (FloatValue)Copier.copy(upper);
        return result;
    }

    @Override
    public String toString()
    {
        // A null limit prints as "null", so an empty Bounds shows "null - null".
        return lower+" - "+upper;
    }
}
