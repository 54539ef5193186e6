/*
 * Holds one static helper that tests whether an int is below another.
 */
package com.didi.soda.merchant.common.util;

public class IntCompareUtil {

    /**
     * a < b
     */
    public static boolean isLessThan(int a, int b) {
        return a < b;
    }
}
