/*
 * Pair of int bounds, low and high; nothing here enforces their order.
 */
package com.didi.soda.merchant.business.dishes.common.model;

public class IntRangeEntity{
    public int low;
    public int high;
}
