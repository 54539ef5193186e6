/*
 * Checks password length and holds a token, user id and secret in static fields that are set and
 * read through plain accessors.
 */
package com.didi.one.login.util;

import android.text.TextUtils;

/**
 * password验证
 */
public class PasswordValidator {

    private static String token;
    private static String userId;
    private static String secret;

    /**
     * 检查密码
     */
    public static boolean isPasswordValid(String password) {
        return isPasswordLengthValid(password, false);
    }

    /**
     * Accepts 6 to 16 characters, or 8 to 16 when passport is true. For example, a 7-character
     * password passes only with passport false. Null or empty input always fails.
     */
    public static boolean isPasswordLengthValid(String password, boolean passport) {

        if (TextUtils.isEmpty(password)) {
            return false;
        }

        int min;

        if (passport) {
            min = 8;
        } else {
            min = 6;
        }
        int max = 16;

        return password.length() >= min && password.length() <= max;
    }

    public static void setToken(String token) {
        PasswordValidator.token = token;
    }

    public static String getToken() {
        return PasswordValidator.token;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String userId) {
        PasswordValidator.userId = userId;
    }

    public static String getSecret() {
        return secret;
    }

    public static void setSecret(String secret) {
        PasswordValidator.secret = secret;
    }
}
