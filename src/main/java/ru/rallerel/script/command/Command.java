package ru.rallerel.script.command;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ru.rallerel.app.core.Copier;
import ru.rallerel.model.FloatValue;

/**
 * A drawing command; rotation is in degrees, counter-clockwise, around the command's centre.
 */
public abstract class Command implements Cloneable {
    public FloatValue rotation;

    /**
     * Every public value of the copy (of any subclass) is a copy of its own, so a copy's text or
     * size can be changed without touching the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Command dup = (Command) super.clone();
        try {
            for (Field field : getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && Cloneable.class.isAssignableFrom(field.getType())) {
                    field.set(dup, Copier.copy((Cloneable) field.get(this)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return dup;
    }
}
