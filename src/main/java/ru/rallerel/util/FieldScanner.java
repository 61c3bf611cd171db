/*
 * Reflection helpers that list a class's public fields, inherited ones included, filtered by
 * staticness, name prefix, name suffix and type, and wrap each match in FieldInfo or
 * StaticFieldInfo. The display name is the field name with the prefix cut off; the suffix is kept.
 */
package ru.rallerel.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FieldScanner {
    public static final Comparator STRING_COMPARATOR = new StringComparator();

    public static final String[] GETTER_PREFIXES = {"get", "is"};

    /**
     * Keeps static fields whose declared type is assignable to type; each StaticFieldInfo reads
     * its value at construction, so an IllegalAccessException there aborts the whole scan. With
     * prefix "KEY_", field KEY_NAME gets display name NAME.
     */
    public static List<StaticFieldInfo> findStaticFields(Class holderClass, Class type, String prefix, String suffix) throws IllegalAccessException {
        List<StaticFieldInfo> result = new ArrayList<StaticFieldInfo>();
        Field[] fields = holderClass.getFields();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            boolean isStatic = Modifier.isStatic(modifiers);
            if (isStatic && type.isAssignableFrom(field.getType())) {
                Class fieldType = field.getType();
                String fieldName = field.getName();
                if ((prefix == null || fieldName.startsWith(prefix)) &&
                    (suffix == null || fieldName.endsWith(suffix))) {
                    result.add(new StaticFieldInfo(fieldName, prefix != null ? fieldName.substring(prefix.length()) : fieldName, fieldType, field));
                }
            }
        }
        return result;
    }

    /**
     * A null isStatic accepts both static and instance fields, and a null or empty types array
     * accepts any type.
     */
    public static List<FieldInfo> findFields(Class srcClass, Boolean isStatic, String prefix, String suffix, boolean exactMatch, Class... types) {
        List<FieldInfo> result = new ArrayList<FieldInfo>();
        Field[] fields = srcClass.getFields();
        for (Field field : fields) {
            int modifiers = field.getModifiers();
            boolean fieldIsStatic = Modifier.isStatic(modifiers);
            Class fieldType = field.getType();
            String fieldName = field.getName();
            if ((isStatic == null || fieldIsStatic == isStatic) &&
                (prefix == null || fieldName.startsWith(prefix)) &&
                (suffix == null || fieldName.endsWith(suffix)) &&
                (types == null || types.length == 0 || matchesType(fieldType, types, exactMatch))) {
                result.add(new FieldInfo(fieldName, prefix != null ? fieldName.substring(prefix.length()) : fieldName, fieldIsStatic, fieldType, field));
            }
        }
        return result;
    }

    /**
     * exact requires the same Class, so an Integer field does not match Number; otherwise it
     * matches because Number is assignable from Integer.
     */
    private static boolean matchesType(Class type, Class[] matchTypes, boolean exact) {
        boolean result = false;
        for (int i = 0; i < matchTypes.length; i++) {
            if (exact) {
                if (type.equals(matchTypes[i])) {
                    result = true;
                    break;
                }
            } else {
                if (matchTypes[i].isAssignableFrom(type)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
