/*
 * Runs the permission flow for SplashActivity. A request first checks whether every permission is
 * already held and, if so, calls checkLogin directly; otherwise it executes a PermissionRequest
 * under a code from RequestCodeGenerator. The code and permissions of the latest request are kept
 * in fields. The result callbacks act only when the incoming request code matches the stored one,
 * calling checkLogin on success or onPermissionsDenied otherwise. Activity and fragment variants
 * share the same private handlers, and the fragment ones pass the fragment's host activity.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.didi.soda.merchant.common.activity.SplashActivity;

public final class SplashActivity$PermHelper extends PermissionProxy {
    /**
     * Overwritten by each request; because the registry caches one instance per target class,
     * these fields hold the most recent request from any SplashActivity.
     */
    private int requestCode;
    private String[] permissions;

    SplashActivity$PermHelper() {
    }

    @Override
    public void requestPermission(Activity activity, Object owner, String[] permissions) {
        requestCode = RequestCodeGenerator.getRequestCode(permissions);
        PermissionRequest request = PermissionRequest.create(activity, permissions, requestCode);
        internalRequestPermission(activity, owner, permissions, request);
    }

    @Override
    public void requestPermission(Fragment fragment, Object owner, String[] permissions) {
        requestCode = RequestCodeGenerator.getRequestCode(permissions);
        PermissionRequest request = PermissionRequest.create(fragment, permissions, requestCode);
        internalRequestPermission(fragment.getActivity(), owner, permissions, request);
    }

    private void internalRequestPermission(Activity activity, Object receiver,
                                           String[] permissions, PermissionRequest request) {
        this.permissions = permissions;
        // The receiver must be a SplashActivity; any other object makes this cast throw
        // ClassCastException.
        SplashActivity ca = (SplashActivity) receiver;
        if (PermissionChecker.hasAllPermissions(activity, permissions)) {
            //已经获取了所有运行时权限
            ca.checkLogin();
        } else {
            //还有权限没获取，申请一次
            request.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, Object target,
                                           int requestCode, String[] permissions,
                                           int[] grantResults) {
        internalOnRequestPermissionsResult(target, requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(Fragment fragment, Object target,
                                           int requestCode, String[] permissions,
                                           int[] grantResults) {
        internalOnRequestPermissionsResult(target, requestCode, permissions, grantResults);
    }

    private void internalOnRequestPermissionsResult(Object target, int requestCode,
                                                    String[] permissions, int[] grantResults) {
        SplashActivity ca = (SplashActivity) target;
        if (requestCode == this.requestCode) {
            if (PermissionChecker.allGranted(grantResults)) {
                ca.checkLogin();
            } else {
                // Only permissions whose result is not PERMISSION_GRANTED are reported.
                ca.onPermissionsDenied(PermissionChecker.getDeniedPermissions(permissions,
                        grantResults));
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, Object target, int requestCode,
                                 int resultCode, Intent data) {
        internalOnActivityResult(activity, target, requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Fragment fragment, Object target, int requestCode,
                                 int resultCode, Intent data) {
        internalOnActivityResult(fragment.getActivity(), target, requestCode, resultCode, data);
    }

    private void internalOnActivityResult(Activity activity, Object target, int requestCode,
                                          int resultCode, Intent data) {
        SplashActivity ca = (SplashActivity) target;
        if (requestCode == this.requestCode) {
            // No grant results arrive here, so the stored permissions from the last request are
            // checked again. On failure the whole stored list is reported rather than just the
            // missing ones.
            if (PermissionChecker.hasAllPermissions(activity, permissions)) {
                ca.checkLogin();
            } else {
                ca.onPermissionsDenied(permissions);
            }
        }
    }
}
