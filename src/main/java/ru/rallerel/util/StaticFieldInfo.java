/*
 * Describes a static field and captures its value once, at construction, by reading it with a null
 * receiver; a type mismatch throws IllegalArgumentException.
 */
package ru.rallerel.util;

import java.lang.reflect.Field;

public class StaticFieldInfo extends FieldInfo {
    public Object value;

    @SuppressWarnings("unchecked")
    public StaticFieldInfo(String name, String displayName, Class type, Field field) throws IllegalAccessException {
        super(name, displayName, true, type, field);
        Class fieldType = field.getType();
        if (!this.type.isAssignableFrom(fieldType)) {
            throw new IllegalArgumentException("Field type is incompatible with the constant type provided");
        }
        value = field.get(null);
    }
}
