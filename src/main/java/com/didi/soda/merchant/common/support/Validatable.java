/*
 * Contract for objects that can report whether their current state is valid.
 */
package com.didi.soda.merchant.common.support;

public interface Validatable {

    boolean isValid();
}
