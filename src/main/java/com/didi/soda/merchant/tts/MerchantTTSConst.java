/*
 * Holds a source-only annotation, so it is discarded at compile time.
 */
package com.didi.soda.merchant.tts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantTTSConst {

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

}
