/*
 * Single-method test deciding whether a value of type T matches.
 */
package com.didi.soda.merchant.common.support;

public interface Predicate<T> {
    boolean func(T t);
}
