/*
 * Orders reflected fields by name, giving VersionedSerializer one stable field order when it
 * writes and when it reads.
 */
package com.pelnemex.starter.config;

import java.lang.reflect.Field;
import java.util.Comparator;

class FieldNameComparator implements Comparator {
    public int compare(Object lhs, Object rhs) {
        return compareNames((Field)lhs, (Field)rhs);
    }

    public int compareNames(Field lhs, Field rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
