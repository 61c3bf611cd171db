/*
 * String holder whose toString prints a null value as "null" instead of throwing.
 */
package ru.rallerel.model;

public class StringValue extends BaseValue
{
    public String value;

    @Override
    public String toString()
    {
        return ""+value;
    }
}
