/*
 * Offers a null-safe emptiness test for strings.
 */
package com.didi.soda.merchant.common.util;

/**
 * 字符串辅助类
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
