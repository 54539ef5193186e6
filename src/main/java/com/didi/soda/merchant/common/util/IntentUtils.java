/*
 * Starts activities from a Context without letting launch failures propagate. The other public
 * methods all go through startActivitySafely, which adds FLAG_ACTIVITY_NEW_TASK when the context
 * is an Application and catches any exception. It can show an error toast and returns whether the
 * launch call completed. Dialing and settings are thin wrappers that build the intent first.
 */
package com.didi.soda.merchant.common.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.toast.ToastUtils;

public class IntentUtils {

    /**
     * 跳转到系统拨号器
     *
     * @param phone 电话号码
     */
    public static void dial(Context context, String phone) {
        // An empty number does nothing, and a failed dial is silent because the toast is turned
        // off here.
        if (!StringUtil.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivitySafely(context, intent, false);
        }
    }

    /**
     * 跳转到系统设置界面
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Goes through startActivity, so a failure here shows the error toast.
        startActivity(context, intent);
    }

    /**
     * 通过组件名跳转到指定的组件，需要保证有效性
     *
     * @param packageName 包名
     * @param compoentName 组件名
     * @param showError 是否显示toast错误
     */
    public static boolean startComponent(Context context, String packageName, String compoentName, boolean showError) {
        boolean ret = false;
        // A null argument returns false without an attempt; otherwise the result only says whether
        // startActivity returned without throwing.
        if (context != null && packageName != null && compoentName != null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, compoentName));
            ret = IntentUtils.startActivitySafely(context, intent, showError);
        }
        return ret;
    }

    public static boolean startActivity(Context context, Intent intent) {
        return IntentUtils.startActivitySafely(context, intent, true);
    }

    public static boolean startActivitySafely(Context context, Intent intent, boolean isShowToast) {
        boolean flag = false;
        try {
            if (context != null && intent != null) {
                if (context instanceof Application) {
                    // An Application context has no task of its own, so Android needs
                    // FLAG_ACTIVITY_NEW_TASK; setFlags replaces any flags already on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);

                flag = true;
            }
        } catch (Exception e) {
            if (isShowToast) {
                // context is non-null here, because exceptions can only arise inside the null
                // check above.
                ToastUtils.showError(context, context.getString(R.string.merchant_start_activity_error_tip));
            }
        }

        return flag;
    }

}
