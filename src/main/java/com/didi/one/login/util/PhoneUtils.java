/*
 * Phone helpers for login. They keep a per-country history of numbers restored from the default
 * SharedPreferences, hold the selected country code in a static field, and validate and format
 * numbers against the CountryRule that CountryManager returns for a context. isDigitsOnly rejects
 * spaces, so a formatted number has to go through removeSpaces before validation.
 */
package com.didi.one.login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.didi.hotpatch.Hack;
import com.didi.one.login.locale.LocaleHelper;
import com.didi.one.login.model.CountryRule;
import com.didi.one.login.store.CountryManager;
import com.didi.sdk.util.TextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Pattern;

public class PhoneUtils {

    private static String TAG = "PhoneUtils";
    private static String countryCode;
    /**
     * Maps a country code such as "+86" to that country's numbers, kept in stored order.
     */
    private static Map<String, LinkedList<String>> phoneHistory = new HashMap<String, LinkedList<String>>();
    private static SharedPreferences preferences;

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 从SharedPreferences读取手机号历史
     */
    public static void restorePhoneHistory(Context context) {
        // Without a context nothing is read. The preferences handle is created once and reused,
        // and a missing or empty "phone_list" leaves the current history untouched.
        if (context != null) {
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context);
            }
            String phoneList = PhoneUtils.preferences.getString("phone_list", "");

            if (!TextUtils.isEmpty(phoneList)) {
                Log.d(TAG, "[updatePhoneFromSPF] phoneHistory: " + phoneList);
                parsePhoneHistory(phoneList);
            }
        }
    }

    /**
     * Expects entries separated by ';', each either "code:n1,n2" or a bare "n1,n2" filed under
     * "+86". Entries with more than one ':' are dropped, and a repeated code replaces the earlier
     * list. For example, "+86:138,139;+1:555" gives {"+86":[138,139], "+1":[555]}, replacing the
     * previous history.
     */
    private static void parsePhoneHistory(String input) {

        if (!TextUtils.isEmpty(input)) {
            PhoneUtils.phoneHistory.clear();

            String[] countryPhones = input.split(";");

            for (String countryPhone : countryPhones) {
                String[] phones = countryPhone.split(":");

                if (phones.length == 1) {
                    PhoneUtils.phoneHistory.put("+86", parseNumberList(phones[0]));
                } else if (phones.length == 2) {
                    PhoneUtils.phoneHistory.put(phones[0], parseNumberList(phones[1]));
                }
            }
        }
    }

    private static LinkedList<String> parseNumberList(String input) {
        LinkedList<String> numberList = new LinkedList<String>();

        if (!TextUtils.isEmpty(input)) {
            Collections.addAll(numberList, input.split(","));
        }

        return numberList;
    }

    /**
     * 设置国家码
     */
    public static void setCountryCode(String countryCode) {
        PhoneUtils.countryCode = countryCode;
    }

    public static String getCountryCode() {
        return PhoneUtils.countryCode;
    }

    /**
     * 去除空格
     */
    public static String removeSpaces(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        return number.replaceAll(" ", "");
    }

    /**
     * 格式化电话号码
     */
    public static String formatPhoneNumber(String number, Context context) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }

        CountryRule rule = CountryManager.getInstance().getCountryRule(context);

        // The rule's own format wins when it is non-empty; otherwise the 3-4-4 pattern is used.
        String format = "xxx xxxx xxxx";
        if (!TextUtils.isEmpty(rule.format)) {
            format = rule.format;
        }

        StringBuffer formatPhoneNumber = new StringBuffer();

        char[] numChars = number.toCharArray();
        int index = 0;
        // index walks the format pattern. At a space it emits the space before the digit and
        // advances two places. Tracing "13812345678" against "xxx xxxx xxxx": the fourth digit
        // meets index 3 and the eighth meets index 8, giving "138 1234 5678". Digits beyond the
        // pattern are appended without spaces.
        for (char c : numChars) {
            if (index < format.length() && format.charAt(index) == ' ') {
                formatPhoneNumber.append(' ');
                formatPhoneNumber.append(c);
                index++;
            } else {
                formatPhoneNumber.append(c);
            }

            index++;
        }
        return formatPhoneNumber.toString();
    }

    /**
     * 获取国家码
     */
    public static String getCountryName(Context ctx) {

        return CountryManager.getInstance().getCountryCode(ctx);
    }

    public static boolean isDigitsOnly(String phoneNumber) {
        if (TextUtil.isEmpty(phoneNumber)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(phoneNumber).matches();
    }

    /**
     * check手机合法性
     */
    public static boolean isValidPhoneNumber(String phoneNumber, Context context) {
        if (TextUtil.isEmpty(phoneNumber)) {
            return false;
        }
        if (!isDigitsOnly(phoneNumber)) {
            return false;
        }

        CountryRule countryRule = CountryManager.getInstance().getCountryRule(context);

        if (countryRule != null) {
            // A rule without prefixes lets any digit string pass.
            if (countryRule.prefixes != null && countryRule.prefixes.length > 0) {
                // 验证手机号开头是否符合要求，不是设定的号码则直接fail
                String[] prefixes = countryRule.prefixes;
                boolean phonePrefixValid = false;
                for (String prefix : prefixes) {
                    // The reverse test lets partial input through while typing, so "13" passes
                    // against prefix "138".
                    if (phoneNumber.startsWith(prefix) || prefix.startsWith(phoneNumber)) {
                        phonePrefixValid = true;
                    }
                }

                if (!phonePrefixValid) {
                    return false;
                }
            }
        } else {
            // With no rule and locale country code 86, only numbers starting with "1" pass.
            if (LocaleHelper.getCountryCode() == 86) {
                if (!phoneNumber.startsWith("1")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 从第二位起各位不全相同时返回true，如1000000返回false
     */
    public static boolean hasVaryingDigits(String phoneNumber) {
        if (TextUtil.isEmpty(phoneNumber)) {
            return false;
        }
        if (!isDigitsOnly(phoneNumber)) {
            return false;
        }

        // Under code 86 only numbers starting with "1" are examined. Comparing neighbours from
        // index 1 makes "10000000000" false and "13800000000" true. Input of two characters or
        // fewer never enters the loop and gives false.
        if (LocaleHelper.getCountryCode() != 86 || phoneNumber.startsWith("1")) {
            char[] numChars = phoneNumber.toCharArray();
            for (int i = 1; i < numChars.length - 1; i++) {
                if (numChars[i] != numChars[i + 1]) {
                    return true;
                }

            }
        }

        return false;
    }

}
