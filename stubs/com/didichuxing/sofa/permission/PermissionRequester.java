/*
 * Stand-in for the sofa permission runtime's PermissionRequester: finds the helper registered for
 * the requesting class and hands it the request and the results. Registrars are the generated
 * classes "<Target without 'Activity'>PermissionRegistrar" in this package (SplashPermissionRegistrar
 * for SplashActivity); one is loaded on first use, which runs its registration.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;

public final class PermissionRequester {

    private PermissionRequester() {
    }

    public static void request(Activity activity, String... permissions) {
        helperFor(activity).requestPermission(activity, activity, permissions);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        helperFor(activity).onRequestPermissionsResult(activity, activity, requestCode, permissions, grantResults);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        helperFor(activity).onActivityResult(activity, activity, requestCode, resultCode, data);
    }

    static PermissionProxy helperFor(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            PermissionProxy helper = PermissionHelperRegistry.getHelper(c.getName());
            if (helper == null && loadRegistrar(c)) {
                helper = PermissionHelperRegistry.getHelper(c.getName());
            }
            if (helper != null) {
                return helper;
            }
        }
        return PermissionHelperRegistry.getDefaultHelper();
    }

    private static boolean loadRegistrar(Class<?> target) {
        String name = target.getSimpleName();
        if (name.endsWith("Activity")) {
            name = name.substring(0, name.length() - "Activity".length());
        }
        try {
            Class.forName(PermissionRequester.class.getPackage().getName() + "." + name + "PermissionRegistrar");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
