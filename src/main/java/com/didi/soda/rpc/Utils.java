/*
 * Reduces reflective Types to raw classes and type arguments, so a generic return type such as
 * Observable<List<User>> splits into its raw class Observable and its argument List<User>.
 */
package com.didi.soda.rpc;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

final class Utils {

    private Utils() {
    }

    /**
     * Observable&lt;User&gt; gives Observable; a wildcard gives its upper bound's class.
     */
    static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            // The component's raw class is wrapped in a zero-length array to get the array class,
            // e.g. List<String>[] gives List[].class.
            return java.lang.reflect.Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            // Only the first upper bound counts; "? super Foo" has Object as its upper bound and
            // so gives Object.
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        if (type instanceof TypeVariable) {
            // The variable's bounds are not consulted: T extends Number gives Object.
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type " + type);
    }

    /**
     * The type argument at index; "? extends Foo" gives Foo.
     */
    static Type getParameterType(int index, ParameterizedType type) {
        Type[] types = type.getActualTypeArguments();
        // E.g. Map<K, V> at index 2 throws, since only 0 and 1 exist.
        if (index < 0 || index >= types.length) {
            throw new IllegalArgumentException("Index " + index + " not in range [0," + types.length + ") for " + type);
        }
        Type paramType = types[index];
        if (paramType instanceof WildcardType) {
            // "? super Foo" gives Object here, not Foo, because only the upper bound is read.
            return ((WildcardType) paramType).getUpperBounds()[0];
        }
        return paramType;
    }
}
