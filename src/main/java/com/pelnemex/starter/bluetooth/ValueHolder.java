/*
 * Wraps one mutable int so it can be shared and changed by reference.
 */
package com.pelnemex.starter.bluetooth;

public class ValueHolder
{
    public int value;

    public ValueHolder(int value)
    {
        this.value = value;
    }
}
