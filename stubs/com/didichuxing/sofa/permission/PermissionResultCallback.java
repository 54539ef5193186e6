/*
 * Stand-in for the sofa permission runtime's PermissionResultCallback: a target with no registered
 * helper gets its results through this interface (see PermissionResultCallback$PermissionHelper).
 */
package com.didichuxing.sofa.permission;

public interface PermissionResultCallback {
    void onPermissionsGranted(String[] permissions);

    void onPermissionsDenied(String[] deniedPermissions);
}
