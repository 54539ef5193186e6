/*
 * Keeps one process-wide string in a static field, with only a setter exposed.
 */
package com.didi.one.login.util;

public class ValueHolder {
    private static String value;

    public static void setValue(String v) {
        value = v;
    }

}
