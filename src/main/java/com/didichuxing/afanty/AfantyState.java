/*
 * Holds process-wide static switches: an enabled flag that callers can read and change, and a
 * fixed label string that has a getter but no setter.
 */
package com.didichuxing.afanty;

import com.didi.hotpatch.Hack;

public class AfantyState {

    private static boolean enabled = false;
    private static String label = "liaoyuan";

    static {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AfantyState.enabled = enabled;
    }

    public static String getLabel() {
        return label;
    }
}
