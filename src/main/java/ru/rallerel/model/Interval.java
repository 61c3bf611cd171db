/*
 * Start and end FloatValues; clone delegates to copy, so both calls return an Interval holding
 * Copier's copies of the two ends.
 */
package ru.rallerel.model;

import ru.rallerel.app.core.Copier;

public class Interval implements Cloneable
{
    public FloatValue start;
    public FloatValue end;

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return copy();
    }

    public Interval copy() throws CloneNotSupportedException
    {
        // The shallow Object.clone result would still share both ends with the source until they
        // are replaced below.
        Interval result = (Interval)super.clone();
        result.start = (FloatValue)Copier.copy(start);
        result.end = (FloatValue)Copier.copy(end);
        return result;
    }

    @Override
    public String toString()
    {
        // Missing ends print as "null", for example "null - null".
        return start+" - "+end;
    }
}
