/*
 * Converts a decimal amount string to the long form produced by MoneyUtils.parseAmount, returning
 * 0 if MoneyUtils throws.
 */
package com.didi.soda.merchant.business.operation.common.util;

import com.didi.soda.merchant.common.util.MoneyUtils;

public class AmountParser {
    public static long parseAmount(String value) {
        // Sits outside the try, so a non-numeric string throws NumberFormatException and a null
        // throws NullPointerException to the caller.
        double val = Double.parseDouble(value);
        long result = 0;
        try {
            // Re-printing the double normalizes the text, e.g. "5" becomes "5.0".
            result = MoneyUtils.parseAmount(String.valueOf(val));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
