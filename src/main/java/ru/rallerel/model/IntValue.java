/*
 * Int holder that prints its number in decimal, so -3 prints as "-3".
 */
package ru.rallerel.model;

public class IntValue extends BaseValue
{
    public int value;

    @Override
    public String toString()
    {
        return ""+value;
    }
}
