/*
 * Stand-in for the didi SDK's TextUtil: isEmpty treats null, "" and the text "null" as empty.
 */
package com.didi.sdk.util;

public final class TextUtil {

    private TextUtil() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text);
    }
}
