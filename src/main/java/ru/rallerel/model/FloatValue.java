/*
 * Float holder tagged with an optional Unit.
 */
package ru.rallerel.model;

public class FloatValue extends BaseValue
{
    public float value;
    public Unit unit;

    @Override
    public boolean equals(Object obj)
    {
        // Float == makes NaN unequal to itself and 0.0f equal to -0.0f; units match when both are
        // the same constant or both are null.
        return super.equals(obj) && obj instanceof FloatValue && value==((FloatValue)obj).value && (unit==null?((FloatValue)obj).unit==null:unit==((FloatValue)obj).unit);
    }

    @Override
    public String toString()
    {
        // For example, 12.5 with Percent gives "12.5 (Percent)", and a null unit gives "12.5
        // (null)".
        return ""+value+" ("+unit+')';
    }
}
