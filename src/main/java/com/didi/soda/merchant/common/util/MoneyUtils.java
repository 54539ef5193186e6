/*
 * Converts between amounts in fen (hundredths of a yuan) and display strings. formatFen drops the
 * sign and trailing zero decimals, formatYuan and formatAmount add a leading minus back, and
 * parseAmount strips whitespace and the ¥ sign before scaling by 100.
 */
package com.didi.soda.merchant.common.util;

import android.text.TextUtils;

public class MoneyUtils {

    /**
     * 分转元（取绝对值）
     *
     * @param fen 单位分
     * @return 返回字符串的金额
     */
    public static String formatFen(final long fen) {
        // Examples: 1230 gives "12.3", 1205 gives "12.05", 1200 gives "12", and -1234 gives
        // "12.34".
        final long yuan = Math.abs(fen) / 100;
        final long jiao = Math.abs(fen) % 100 / 10;
        final long fen_int = Math.abs(fen) % 10;

        if (jiao == 0 && fen_int == 0) {
            return String.valueOf(yuan);
        } else if (fen_int == 0) {
            return String.valueOf(yuan) + "." + String.valueOf(jiao);
        } else {
            return String.valueOf(yuan) + "." + String.valueOf(jiao) + String.valueOf(fen_int);
        }
    }

    /**
     * 修饰成人民币符号，分转元
     * ¥12.34，负数为 -¥12.34
     */
    public static String formatYuan(final long fen) {
        String distance = formatFen(fen);

        // e.g. -1234 gives "-¥12.34" and 500 gives "¥5".
        return (fen < 0 ? "-" : "") + "¥" + distance;
    }

    public static String formatAmount(final long fen) {
        String distance = formatFen(fen);

        if (fen < 0) {
            distance = "-" + distance;
        }

        return distance;
    }

    /**
     * 输入金额转换为分
     *
     * @return 单位为分
     */
    public static long parseAmount(String money) throws Exception {
        if (TextUtils.isEmpty(money)) {
            throw new Exception("金额不能为空");
        }
        money = PhoneUtils.removeWhitespace(money);
        if (money.contains("¥")){
            money = money.replace("¥","");
        }
        // The product is truncated toward zero by the cast, e.g. "12.345" gives 1234, while "0.29"
        // gives exactly 29 thanks to DecimalUtils; non-numeric text makes parseDouble throw
        // NumberFormatException.
        return (long) DecimalUtils.multiply(100, Double.parseDouble(money));
    }

}
