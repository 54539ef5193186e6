/*
 * Declares a final class whose only member is an empty nested annotation, MockType.
 */
package com.didi.soda.merchant.mock;

public final class StockMockGenerator {
    @interface MockType {
    }
}
