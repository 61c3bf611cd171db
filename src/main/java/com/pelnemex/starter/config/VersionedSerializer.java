/*
 * Base class that writes every public instance field of its subclass into one string and reads it
 * back. The format is the version number, followed for each included field, in field-name order,
 * by "_" and its value. Strings and enums are written as length, "_", text; null is the literal
 * "null"; other values use their string form. toString takes the version from SerialVersion, but
 * deserialize takes it from the string itself. So data written under an older version is read with
 * that version's field set, and fields it lacks keep their current values.
 */
package com.pelnemex.starter.config;

import android.util.Log;

import com.pelnemex.starter.activity.ThemedActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;

public abstract class VersionedSerializer {

    /**
     * Splits the version from the values and the values from each other. Strings and enums carry a
     * length, so their text may itself contain "_".
     */
    private static final String VALUE_DELIMITER = "_";

    /**
     * Used in both directions by boxedType and primitiveType. A primitive field of any other type,
     * such as short, has no parse class and throws on reading.
     */
    private static final Class[][] PRIMITIVE_BOXED_PAIRS = new Class[][] {
        new Class[] {int.class, Integer.class},
        new Class[] {float.class, Float.class},
        new Class[] {boolean.class, Boolean.class},
        new Class[] {long.class, Long.class},
        new Class[] {double.class, Double.class}
    };

    /**
     * Class.getFields returns fields in no particular order, so both directions sort by name to
     * keep writing and reading in step.
     */
    private static final Comparator FIELD_ORDER = new FieldNameComparator();

    protected VersionedSerializer() {}

    /**
     * Fills this object's fields from source and returns this. A null source changes nothing. The
     * version is the text before the first "_", or the whole string, so "3" sets no fields and
     * "x_1" throws IllegalArgumentException.
     */
    public VersionedSerializer deserialize(String source) {
        if (source != null) {
            int valstart = 0;
            int delimpos = source.indexOf(VALUE_DELIMITER);
            if (delimpos >= 0) {
                valstart = delimpos;
            }
            else {
                valstart = source.length();
            }
            int version;
            try {
                version = Integer.parseInt(source.substring(0, valstart));
            }
            catch (NumberFormatException e) {
                throw new IllegalArgumentException("Incorrect serialized value, no version - " + source);
            }
            if (valstart != source.length()) {
                // getFields includes inherited public fields, so base-class and subclass fields
                // are interleaved by name.
                Field[] fields = getClass().getFields();

                // will loop through fields in the same order
                Arrays.sort(fields, FIELD_ORDER);

                for (Field field : fields) {
                    // Static fields are skipped here just as toString skips them, so the value
                    // positions line up.
                    if ((field.getModifiers() & Modifier.STATIC) != 0) {
                        continue;
                    }
                    // Gating uses the version read from source, not the class's current version.
                    if (isSerializable(field, version)) {

                        // valstart always points at the "_" before the next value. If source ends
                        // early, charAt throws StringIndexOutOfBoundsException.
                        if (source.charAt(valstart) != VALUE_DELIMITER.charAt(0)) {
                            throw new IllegalArgumentException("Incorrect serialized value at " + valstart + " - " + source);
                        }
                        int valpos = valstart + 1;
                        Class type = field.getType();

                        // Strings and enums start with a digit because of their length prefix, and
                        // numbers and booleans never spell "null", so this check cannot mistake a
                        // value for null. Setting null on a primitive field fails and is rethrown
                        // as IllegalStateException.
                        if (isNullAt(source, valpos)) {
                            try {
                                field.set(this, null);
                            }
                            catch (Exception e) {
                                String message = "Unexpected reflection problem, field=" + field.getName();
                                Log.e("TimeStarterLog", message, e);
                                throw new IllegalStateException(message, e);
                            }
                            // Moves to the character just after "null", which must be the next "_"
                            // or the end.
                            valstart = valpos + "null".length();
                        }
                        else if (String.class.isAssignableFrom(type)) {
                            // Example: at "_5_hello_7", valpos is the '5', valstart finds the next
                            // "_", readValue returns "hello", and valstart += 1 + 5 lands on the
                            // "_" before 7.
                            valstart = source.indexOf(VALUE_DELIMITER, valpos);
                            String value = readValue(source, valpos, valstart);
                            try {
                                field.set(this, value);
                            }
                            catch (Exception e) {
                                String message = "Unexpected reflection problem, field=" + field.getName();
                                Log.e("TimeStarterLog", message, e);
                                throw new IllegalStateException(message, e);
                            }
                            valstart += 1 + value.length();
                        }
                        else if (Enum.class.isAssignableFrom(type)) {
                            valstart = source.indexOf(VALUE_DELIMITER, valpos);
                            String value = readValue(source, valpos, valstart);
                            try {
                                // The enum is resolved with its static valueOf(String); an unknown
                                // name surfaces as IllegalStateException.
                                field.set(this, type.getMethod("valueOf", String.class).invoke(null, value));
                            }
                            catch (Exception e) {
                                String message = "Unexpected reflection problem, field=" + field.getName();
                                Log.e("TimeStarterLog", message, e);
                                throw new IllegalStateException(message, e);
                            }
                            valstart += 1 + value.length();
                        }
                        else {
                            // A plain value runs up to the next "_", or to the end for the last
                            // field.
                            valstart = source.indexOf(VALUE_DELIMITER, valpos);
                            if (valstart < 0) {
                                // last field
                                valstart = source.length();
                            }
                            String value = source.substring(valpos, valstart);

                            Class parseclass;
                            if (type.isPrimitive()) {
                                // Primitive fields are parsed with the static methods of their
                                // boxed class.
                                parseclass = boxedType(type);
                            }
                            else {
                                parseclass = type;
                            }
                            if (parseclass == null) {
                                String message = "Unsupported field type - " + type + ", field=" + field.getName();
                                Log.e("TimeStarterLog", message);
                                throw new IllegalStateException(message);
                            }

                            // looks up a static parse method on the (boxed) type each time
                            Method[] methods = parseclass.getMethods();
                            Class primitive = type.isPrimitive() ? type : primitiveType(type);
                            // The name is built from the primitive type, so int gives "parseint",
                            // which matches Integer.parseInt only because the comparison ignores
                            // case. A boxed field of an unlisted type gets a null name and matches
                            // nothing.
                            String parseName = primitive == null ? null : "parse" + primitive.getName();
                            boolean parsed = false;
                            for (Method method : methods) {
                                // The static one-string parse method named after the primitive
                                // type (parseInt, parseFloat, ...) returning the field's type is
                                // used; boxed fields also accept one returning the matching
                                // primitive.
                                if ((method.getModifiers() & Modifier.STATIC) != 0 &&
                                        method.getName().equalsIgnoreCase(parseName) &&
                                        method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == String.class &&
                                        (method.getReturnType().equals(type) ||
                                                (!type.isPrimitive() && method.getReturnType().isPrimitive() && method.getReturnType().equals(primitiveType(type))))) {
                                    try {
                                        // decimal values are normalized before parsing
                                        String ui_value = value;
                                        if (type.equals(float.class) || type.equals(double.class) || type.equals(Double.class) || type.equals(Float.class)) {
                                            // Float and double text passes through
                                            // ThemedActivity.normalizeDecimal before parsing.
                                            ui_value = ThemedActivity.normalizeDecimal(value);
                                        }
                                        // A static method is invoked with a null receiver.
                                        field.set(this, method.invoke(null, ui_value));
                                    }
                                    catch (Exception e) {
                                        String message = "Unexpected reflection problem, field=" + field.getName() + ", method=" + method.getName();
                                        Log.e("TimeStarterLog", message, e);
                                        throw new IllegalStateException(message, e);
                                    }
                                    parsed = true;
                                    break;
                                }
                            }
                            if (!parsed) {
                                throw new IllegalStateException("Method to parse type " + type + " is not found");
                            }
                        }
                    }
                }
            }
        }

        return this;
    }

    /**
     * Returns the boxed class paired with a listed primitive, or null.
     */
    private Class boxedType(Class type) {
        for (int i = 0; i < PRIMITIVE_BOXED_PAIRS.length; i++) {
            if (PRIMITIVE_BOXED_PAIRS[i][0].equals(type)) {
                return PRIMITIVE_BOXED_PAIRS[i][1];
            }
        }
        return null;}

    /**
     * Returns the primitive paired with a listed boxed class, or null for anything else, such as
     * String.
     */
    private Class primitiveType(Class type) {
        for (int i = 0; i < PRIMITIVE_BOXED_PAIRS.length; i++) {
            if (PRIMITIVE_BOXED_PAIRS[i][1].equals(type)) {
                return PRIMITIVE_BOXED_PAIRS[i][0];
            }
        }
        return null;
    }

    /**
     * endpos is the "_" that ends the length digits, and the result is the next length characters
     * after it. A missing "_" (endpos -1) or non-numeric length throws IllegalArgumentException.
     */
    private String readValue(String source, int startpos, int endpos) {
        if (endpos < 0) {
            throw new IllegalArgumentException("Incorrect serialized value at " + startpos + ", no separator - " + source);
        }
        int length;
        try {
            length = Integer.parseInt(source.substring(startpos, endpos));
        }
        catch (NumberFormatException e) {
            throw new IllegalArgumentException("Incorrect serialized value at " + startpos + ", not an integer - " + source);
        }
        if (endpos+length > source.length()) {
            throw new IllegalArgumentException("Incorrect serialized value at " + startpos + ", incorrect length - " + source);
        }
        return source.substring(endpos+1, endpos+1+length);
    }

    /**
     * Returns true only when all four characters at valpos spell "null". If source ends first, i
     * stays below 4 and the result is false.
     */
    private boolean isNullAt(String source, int valpos) {
        int cmppos = valpos;
        int i=0;
        while (cmppos < source.length() && i < "null".length()) {
            if (source.charAt(cmppos++) != "null".charAt(i++)) {
                return false;
            }
        }
        if (i == "null".length()) {
            return true;
        }
        return false;
    }

    /**
     * Example: version 2 with int a = 5, String b = "x_y" and a null enum c gives
     * "2_5_3_x_y_null". deserialize then reads 5, uses length 3 to take "x_y" whole, and lands on
     * "_null" at index 9.
     */
    public String toString() {
        int version;
        if (getClass().isAnnotationPresent(SerialVersion.class)) {
            version = getClass().getAnnotation(SerialVersion.class).version();
        }
        else {
            version = 0;
        }
        Field[] fields = getClass().getFields();

        // will loop through fields in the same order
        Arrays.sort(fields, FIELD_ORDER);

        StringBuilder source = new StringBuilder();
        source.append(version);

        for (Field field : fields) {
            if ((field.getModifiers() & Modifier.STATIC) != 0) {
                continue;
            }
            if (isSerializable(field, version)) {
                source.append(VALUE_DELIMITER);
                Object fvalue;
                try {
                    fvalue = field.get(this);
                }
                catch (Exception e) {
                    String message = "Unexpected reflection problem, field=" + field.getName();
                    Log.e("TimeStarterLog", message, e);
                    throw new IllegalStateException(message, e);
                }
                if (fvalue == null) {
                    source.append("null");
                }
                else if (fvalue instanceof String) {
                    String stringVal = (String)fvalue;
                    source.append(stringVal.length()).append(VALUE_DELIMITER).append(stringVal);
                }
                else if (Enum.class.isAssignableFrom(field.getType())) {
                    String stringVal = fvalue.toString();
                    source.append(stringVal.length()).append(VALUE_DELIMITER).append(stringVal);
                }
                else {
                    // Numbers and booleans are written through their string form, which their
                    // static parse method reads back.
                    source.append(fvalue);
                }
            }
        }

        return source.toString();
    }

    private boolean isSerializable(Field field, int version) {
        if (field.isAnnotationPresent(NotSerialized.class)) {
            return false;
        }
        int fieldVersionMin = version;
        if (field.isAnnotationPresent(SinceVersion.class)) {
            fieldVersionMin = field.getAnnotation(SinceVersion.class).value();
        }
        if (fieldVersionMin > version) {
            return false;
        }
        int fieldVersionMax = version + 1;
        if (field.isAnnotationPresent(UntilVersion.class)) {
            fieldVersionMax = field.getAnnotation(UntilVersion.class).value();
        }
        if (fieldVersionMax <= version) {
            return false;
        }
        return true;
    }
}
