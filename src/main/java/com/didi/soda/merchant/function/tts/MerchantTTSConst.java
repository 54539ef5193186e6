/*
 * Holds TYPE, a source-only annotation marking int announcement-type parameters.
 */
package com.didi.soda.merchant.function.tts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MerchantTTSConst
{
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE
    {
    }
}
