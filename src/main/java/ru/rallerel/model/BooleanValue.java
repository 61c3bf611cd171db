/*
 * Boolean holder whose toString gives "true" or "false" through string concatenation.
 */
package ru.rallerel.model;

public class BooleanValue extends BaseValue
{
    public boolean value;

    @Override
    public String toString()
    {
        return ""+value;
    }
}
