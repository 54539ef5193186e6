/*
 * Holds an int status with checks for the values 2 and 4; any other value makes both checks return
 * false.
 */
package com.didi.soda.merchant.business.dishes.common.model;

public class StockStatusHolder {
    public int status;

    public boolean isStatusTwo() {
        return status == 2;
    }

    public boolean isStatusFour() {
        return status == 4;
    }
}
