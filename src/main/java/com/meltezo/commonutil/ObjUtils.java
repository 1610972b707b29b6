package com.meltezo.commonutil;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空工具
 */
public class ObjUtils {

    /**
     * null, and an empty CharSequence, Collection, Map, SparseArray or array, are empty; any other
     * object is not.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) return true;
        if (obj instanceof CharSequence) return ((CharSequence) obj).length() == 0;
        return (obj instanceof Collection || obj instanceof Map || obj instanceof SparseArray
                || obj.getClass().isArray()) && size(obj) == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * Element count of a Collection, Map, SparseArray or array; 0 for null and anything else.
     */
    public static int size(Object obj) {
        if (obj instanceof Collection) return ((Collection<?>) obj).size();
        if (obj instanceof Map) return ((Map<?, ?>) obj).size();
        if (obj instanceof SparseArray) return ((SparseArray<?>) obj).size();
        return obj != null && obj.getClass().isArray() ? Array.getLength(obj) : 0;
    }

    public static boolean isEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
