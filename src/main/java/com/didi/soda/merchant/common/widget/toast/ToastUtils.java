/*
 * Shortcuts for success, warning and error toasts, each pairing the message with its own icon
 * drawable and passing both to ToastController.showMessage.
 */
package com.didi.soda.merchant.common.widget.toast;

import android.content.Context;

import com.didi.soda.merchant.R;

public final class ToastUtils {
    public static void showSuccess(Context context, int msgResId) {
        // The resource-id overloads look up the string through the given context first, so an
        // unknown id fails here, before anything is posted.
        showSuccess(context, context.getString(msgResId));
    }

    public static void showSuccess(Context context, String message) {
        ToastController.showMessage(context, message, R.drawable.merchant_ic_common_toast_success);
    }

    public static void showWarning(Context context, int msgResId) {
        showWarning(context, context.getString(msgResId));
    }

    public static void showWarning(Context context, String message) {
        ToastController.showMessage(context, message, R.drawable.merchant_ic_common_toast_warn);
    }

    public static void showError(Context context, int msgResId) {
        showError(context, context.getString(msgResId));
    }

    public static void showError(Context context, String message) {
        ToastController.showMessage(context, message, R.drawable.merchant_ic_common_toast_wrong);
    }
}
