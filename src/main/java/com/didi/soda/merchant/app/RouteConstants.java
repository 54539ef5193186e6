/*
 * Holds the string keys used in page navigation arguments, grouped in the nested Param class.
 * Readers and writers find the same argument only because both use these exact values.
 */
package com.didi.soda.merchant.app;

import com.didi.hotpatch.Hack;

public final class RouteConstants {

    /**
     * Changing a value here changes the key for every user of the constant, but not any literal
     * copy of the same string written elsewhere.
     */
    public static final class Param {
        public static final String CLEAR_TOP = "clear_top";
        public static final String KEY_FINISH_MAIN_BOOL = "finishMain";
        public static final String KEY_RESET_ROOT_BOOL = "resetRoot";
        public static final String PAGE_LAUNCHER_MODE = "PAGE_LAUNCHER_MODE";
        public static final String POP_TO_ROOT = "pop_to_root";

        public Param() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable th) {
                }
            }
        }
    }
}
