/*
 * Static helpers for lists and generic types: in-place null removal, lookup of the first concrete
 * type argument, and element-wise list comparison.
 */
package ru.rallerel.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class CollectionUtils {
    /**
     * Shifts non-null elements left in one pass, then trims the tail from the end so nothing is
     * shifted twice; [a,null,b,null,c] ends with nullCount 2, becomes [a,b,c,null,c] and is cut to
     * [a,b,c].
     */
    public static void removeNulls(List list) {
        int nullCount = 0;
        for (int i = 0; i < list.size(); i++) {
            Object element = list.get(i);
            if (element == null) {
                nullCount += 1;
            } else if (nullCount > 0) {
                list.set(i - nullCount, element);
            }
        }
        for (int i = list.size() - 1, removeFrom = i - nullCount; i > removeFrom; i--) {
            list.remove(i);
        }
    }

    /**
     * Returns the first type argument that is a plain Class, skipping wildcards, type variables
     * and nested generics, so Map<K, Integer> gives Integer; otherwise null.
     */
    public static Class getTypeArgument(Type type) {
        Class result = null;
        if (type instanceof ParameterizedType) {
            Type[] typeArgs = ((ParameterizedType) type).getActualTypeArguments();
            for (Type typeArg : typeArgs) {
                if (typeArg instanceof Class) {
                    result = (Class) typeArg;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Lists must match in size and in null-safe equality at each index; a null list throws
     * NullPointerException.
     */
    public static boolean listsEqual(List<?> list1, List<?> list2) {
        boolean result = false;
        if (list1.size() == list2.size()) {
            int i = 0;
            result = true;
            for (i = 0; i < list1.size(); i++) {
                if (!CommonUtils.equalsNullSafe(list1.get(i), list2.get(i))) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
}
