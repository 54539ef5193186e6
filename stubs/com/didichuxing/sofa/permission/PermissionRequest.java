/*
 * Stand-in for the sofa permission runtime's PermissionRequest: one system permission request
 * (ActivityCompat / Fragment.requestPermissions) under a request code.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public final class PermissionRequest {
    private final Activity activity;
    private final Fragment fragment;
    private final String[] permissions;
    private final int requestCode;

    private PermissionRequest(Activity activity, Fragment fragment, String[] permissions, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public static PermissionRequest create(Activity activity, String[] permissions, int requestCode) {
        return new PermissionRequest(activity, null, permissions, requestCode);
    }

    public static PermissionRequest create(Fragment fragment, String[] permissions, int requestCode) {
        return new PermissionRequest(null, fragment, permissions, requestCode);
    }

    public void execute() {
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
