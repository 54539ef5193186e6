/*
 * Holds the app's permission name strings as compile-time constants, so other code can refer to
 * them instead of repeating the literals.
 */
package com.didi.soda.merchant;

import com.didi.hotpatch.Hack;

public final class Manifest {
    public Manifest() {}

    public static final class permission {
        public permission() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {}
            }
        }

        public static final String merchant = "getui.permission.GetuiService.com.garmetro.didi.soda.merchant";
        public static final String MIPUSH_RECEIVE = "com.garmetro.didi.soda.merchant.permission.MIPUSH_RECEIVE";
    }
}
