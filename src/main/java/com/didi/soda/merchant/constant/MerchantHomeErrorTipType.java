/*
 * Declares an empty annotation, TYPE, kept only in source and dropped by the compiler.
 */
package com.didi.soda.merchant.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantHomeErrorTipType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }
}
