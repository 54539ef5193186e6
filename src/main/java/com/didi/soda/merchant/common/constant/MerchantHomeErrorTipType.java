/*
 * Holds only an empty annotation that is kept in source and absent at runtime.
 */
package com.didi.soda.merchant.common.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantHomeErrorTipType {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
