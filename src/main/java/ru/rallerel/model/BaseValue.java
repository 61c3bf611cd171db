/*
 * Abstract Copier subclass that gives every value holder built on it an enabled flag.
 */
package ru.rallerel.model;

import ru.rallerel.app.core.Copier;

public abstract class BaseValue extends Copier
{
    public boolean enabled;

    @Override
    public boolean equals(Object obj)
    {
        // Two objects are equal only when Copier's equality holds and their enabled flags also
        // match.
        return super.equals(obj) && obj instanceof BaseValue && enabled==((BaseValue)obj).enabled;
    }
}
