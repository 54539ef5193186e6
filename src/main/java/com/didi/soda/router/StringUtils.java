/*
 * Null-tolerant string helpers that treat null and the empty string alike.
 */
package com.didi.soda.router;

class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int lengthOf(String str) {
        return str == null ? -1 : str.length();
    }

    public static boolean isEqual(String actual, String expected) {
        if (isEmpty(actual) && isEmpty(expected)) {
            return true;
        }
        // Past the first check at most one side is empty; lengthOf returns -1 for null, so a null
        // never matches a non-empty string, and equals never runs on a null actual.
        if (lengthOf(actual) != lengthOf(expected)) {
            return false;
        }

        return actual.equals(expected);
    }
}
