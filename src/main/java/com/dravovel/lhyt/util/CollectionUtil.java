/*
 * Null-safe emptiness checks: each returns true only for a non-null collection, map or array that
 * holds at least one element.
 */
package com.dravovel.lhyt.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    public static <E> boolean isNotEmptyCollection(Collection<E> obj) {
        return obj != null && !obj.isEmpty();
    }

    public static <K, V> boolean isNotEmptyMap(Map<K, V> obj) {
        return obj != null && !obj.isEmpty();
    }

    public static boolean isNotEmptyArray(Object[] array) {
        return array != null && array.length > 0;
    }

}
