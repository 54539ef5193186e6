/*
 * Decides whether runtime permissions are usable and reads the outcome of permission requests.
 * hasAllPermissions sends special permissions to SpecialPermissionChecker and the others to
 * isPermissionGranted. isPermissionGranted checks the grant result and, from API 23, also asks
 * AppOpsManager whether the matching operation is allowed. getDeniedPermissions and allGranted
 * work on the grant-result array returned with a request.
 */
package com.didichuxing.sofa.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

final class PermissionChecker {

    /**
     * Filled lazily from the application context on the first check that reaches API 23 or above,
     * then reused by every later check.
     */
    private static AppOpsManager appOpsManager;

    /**
     * Returns false as soon as one permission fails its check, so the remaining ones are not
     * examined; an empty list yields true.
     */
    static boolean hasAllPermissions(Activity activity, String... permissions) {
        boolean ret = false;
        for (String permission : permissions) {
            boolean isSpecialPermission = SpecialPermissionChecker.isSpecialPermission(permission);
            if (isSpecialPermission) {
                //检查特殊权限
                if (!SpecialPermissionChecker.isSpecialPermissionGranted(activity, permission))
                    return ret;
            } else {
                //检查普通权限
                if (!isPermissionGranted(activity, permission))
                    return ret;
            }
        }
        ret = true;
        return ret;
    }

    /**
     * 检查权限是否已被授予。先检查权限本身的授予结果，未授予则直接返回false；
     * API 23 及以上再通过 AppOpsManager 检查该权限对应的应用操作是否被允许。
     *
     * @param act      检查执行者
     * @param permission 检查的权限
     * @return 返回true表示权限已授权，否则反之
     */
    private static boolean isPermissionGranted(Activity act, String permission) {
        //一级检查
        int grantResult = ContextCompat.checkSelfPermission(act, permission);
        if (!isGrantResult(grantResult)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (appOpsManager == null) {
                appOpsManager = (AppOpsManager) act.getApplicationContext()
                        .getSystemService(Context.APP_OPS_SERVICE);
            }
            //二级检查
            String op = AppOpsManager.permissionToOp(permission);
            // When the permission has no matching app operation, or the service lookup returned
            // null, the first-level result alone decides and the method falls through to true.
            if (appOpsManager != null && !TextUtils.isEmpty(op)) {
                int model = appOpsManager.checkOp(op, android.os.Process.myUid(),
                        act.getPackageName());
                return model == AppOpsManager.MODE_ALLOWED;
            }
        }
        return true;
    }


    /**
     * True when at least one ordinary permission needs a rationale; special permissions never
     * affect the result, so a list of only special permissions gives false.
     */
    static boolean shouldShowRationale(Activity activity, String... permissions) {
        boolean ret = false;
        for (String permission : permissions) {
            boolean isSpecialPermission = SpecialPermissionChecker.isSpecialPermission(permission);
            if (isSpecialPermission) {
                //忽略特殊权限
                continue;
            }
            //判断是否需要给用户提示权限用途
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * 从已获取的权限结果中，获得未被授权的权限。
     *
     * @param permissions 已知的权限
     * @param grantResults 权限检查结果集合
     * @return 返回未被授权的权限
     */
    static String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> deniedList = new ArrayList<String>();
        // Reads grantResults at the same index as permissions, so grantResults must be at least as
        // long; for example permissions {A, B} with results {GRANTED, DENIED} yield {B}.
        for (int i = 0; i < permissions.length; i++) {
            boolean isGranted = isGrantResult(grantResults[i]);
            if (!isGranted) {
                deniedList.add(permissions[i]);
            }
        }

        String[] deniedPermissions = new String[deniedList.size()];
        deniedList.toArray(deniedPermissions);
        return deniedPermissions;
    }

    /**
     * An empty result array counts as all granted.
     */
    static boolean allGranted(int[] grantResults) {
        boolean ret = false;
        for (int result : grantResults)
            if (!isGrantResult(result))
                return ret;
        ret = true;
        return ret;
    }

    private static boolean isGrantResult(int result) {
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
