/*
 * Declares an empty final class whose only member is a nested annotation type with no elements.
 */
package com.didi.soda.merchant.function.mock;

public final class StockMockGenerator {

    @interface MockType {
    }

}
