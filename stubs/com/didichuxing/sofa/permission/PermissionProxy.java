/*
 * Stand-in for the sofa permission runtime's PermissionProxy: the base of the per-target helpers
 * (SplashActivity$PermHelper) that PermissionHelperRegistry creates. Only the members they override.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

public abstract class PermissionProxy {

    public abstract void requestPermission(Activity activity, Object owner, String[] permissions);

    public abstract void requestPermission(Fragment fragment, Object owner, String[] permissions);

    public abstract void onRequestPermissionsResult(Activity activity, Object target, int requestCode,
                                                    String[] permissions, int[] grantResults);

    public abstract void onRequestPermissionsResult(Fragment fragment, Object target, int requestCode,
                                                    String[] permissions, int[] grantResults);

    public abstract void onActivityResult(Activity activity, Object target, int requestCode,
                                          int resultCode, Intent data);

    public abstract void onActivityResult(Fragment fragment, Object target, int requestCode,
                                          int resultCode, Intent data);
}
