/*
 * Multiplies doubles through BigDecimals built from their shortest decimal strings, so 100 * 0.29
 * gives 29.0 rather than the plain double product 28.999999999999996.
 */
package com.didi.soda.merchant.common.util;

import java.math.BigDecimal;

/**
 * 数字操作工具类
 */
public class DecimalUtils {

    /**
     * 提供（相对）精确的乘法运算。
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
