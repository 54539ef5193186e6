/*
 * Names the string keys for route parameters; a parameter is found only when sender and receiver
 * use the same key string.
 */
package com.didi.soda.merchant.common.constant;

public final class RouteConstants {

    public static final class Param {
        public static final String KEY_FINISH_MAIN_BOOL = "finishMain";
        public static final String PAGE_LAUNCHER_MODE = "PAGE_LAUNCHER_MODE";
        public static final String KEY_RESET_ROOT_BOOL = "resetRoot";
        public static final String CLEAR_TOP = "clear_top";
        public static final String POP_TO_ROOT = "pop_to_root";
    }

}
