/*
 * Returns the given int unchanged, with no conversion or bounds check.
 */
package com.didi.soda.merchant.common.util;

public class NumberUtils {

    public static int identity(int num) {
        return num;
    }
}
