package ru.rallerel.util;

import java.lang.reflect.Field;

/**
 * Describes one public field found by FieldScanner: its name, the name shown to the user, and
 * its type.
 */
public class FieldInfo {
    public String name;
    public String displayName;
    public boolean isStatic;
    public Class type;
    public Field field;

    public FieldInfo(String name, String displayName, boolean isStatic, Class type, Field field) {
        this.name = name;
        this.displayName = displayName;
        this.isStatic = isStatic;
        this.type = type;
        this.field = field;
    }
}
