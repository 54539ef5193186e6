/*
 * String helpers for phone input: grouping 11-character numbers as 3-4-4 with spaces, and removing
 * all whitespace.
 */
package com.didi.soda.merchant.common.util;

import android.text.TextUtils;

public class PhoneUtils {

    /**
     * 将11位手机号码格式化为3-4-4，其他长度不处理
     */
    public static String formatPhone(String phoneNum) {
        // Length alone decides, so any 11-character string is split, e.g. "12345678901" becomes
        // "123 4567 8901"; a null argument throws.
        if (phoneNum.length() == 11) {
            StringBuilder formatPhone = new StringBuilder();
            formatPhone.append(phoneNum.substring(0, 3))
                    .append(" ")
                    .append(phoneNum.substring(3, 7))
                    .append(" ")
                    .append(phoneNum.substring(7, 11));
            phoneNum = formatPhone.toString();

        }
        return phoneNum;
    }

    /**
     * 去掉空格
     */
    public static String removeWhitespace(String str) {
        if (!TextUtils.isEmpty(str)) {
            // "\\s*" also matches empty runs, but replacing those with "" changes nothing, so the
            // effect is to remove every whitespace character.
            str = str.replaceAll("\\s*", "");
        }
        return str;
    }
}
