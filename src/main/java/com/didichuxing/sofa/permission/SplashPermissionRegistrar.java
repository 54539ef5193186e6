/*
 * Registers SplashActivity$PermHelper for SplashActivity when the class loads; calling the empty
 * init forces that loading.
 */
package com.didichuxing.sofa.permission;

final class SplashPermissionRegistrar extends PermissionHelperRegistry {

    static {
        register("com.didi.soda.merchant.common.activity.SplashActivity", SplashActivity$PermHelper.class);
    }

    static void init() {}
}
