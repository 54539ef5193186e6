/*
 * Stand-in for the sofa permission runtime's default helper: used by PermissionHelperRegistry when
 * no helper is registered for a target; it reports to targets that implement
 * PermissionResultCallback.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

final class PermissionResultCallback$PermissionHelper extends PermissionProxy {
    private int requestCode;
    private String[] permissions;

    @Override
    public void requestPermission(Activity activity, Object owner, String[] permissions) {
        request(activity, owner, permissions, PermissionRequest.create(activity, permissions,
                RequestCodeGenerator.getRequestCode(permissions)));
    }

    @Override
    public void requestPermission(Fragment fragment, Object owner, String[] permissions) {
        request(fragment.getActivity(), owner, permissions, PermissionRequest.create(fragment, permissions,
                RequestCodeGenerator.getRequestCode(permissions)));
    }

    private void request(Activity activity, Object owner, String[] permissions, PermissionRequest request) {
        this.requestCode = RequestCodeGenerator.getRequestCode(permissions);
        this.permissions = permissions;
        if (PermissionChecker.hasAllPermissions(activity, permissions)) {
            if (owner instanceof PermissionResultCallback) {
                ((PermissionResultCallback) owner).onPermissionsGranted(permissions);
            }
        } else {
            request.execute();
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, Object target, int requestCode,
                                           String[] permissions, int[] grantResults) {
        result(target, requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(Fragment fragment, Object target, int requestCode,
                                           String[] permissions, int[] grantResults) {
        result(target, requestCode, permissions, grantResults);
    }

    private void result(Object target, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode || !(target instanceof PermissionResultCallback)) {
            return;
        }
        PermissionResultCallback callback = (PermissionResultCallback) target;
        if (PermissionChecker.allGranted(grantResults)) {
            callback.onPermissionsGranted(permissions);
        } else {
            callback.onPermissionsDenied(PermissionChecker.getDeniedPermissions(permissions, grantResults));
        }
    }

    @Override
    public void onActivityResult(Activity activity, Object target, int requestCode, int resultCode, Intent data) {
        activityResult(activity, target, requestCode);
    }

    @Override
    public void onActivityResult(Fragment fragment, Object target, int requestCode, int resultCode, Intent data) {
        activityResult(fragment.getActivity(), target, requestCode);
    }

    private void activityResult(Activity activity, Object target, int requestCode) {
        if (requestCode != this.requestCode || !(target instanceof PermissionResultCallback)) {
            return;
        }
        PermissionResultCallback callback = (PermissionResultCallback) target;
        if (PermissionChecker.hasAllPermissions(activity, permissions)) {
            callback.onPermissionsGranted(permissions);
        } else {
            callback.onPermissionsDenied(permissions);
        }
    }
}
