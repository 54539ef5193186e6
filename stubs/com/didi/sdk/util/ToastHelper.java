/*
 * Stand-in for the didi SDK's ToastHelper: every show* variant (error, info, notice, warning,
 * success, short ...) shows a plain Android Toast of the text or string resource, on the main
 * thread; an empty text shows nothing.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastHelper {

    private ToastHelper() {
    }

    public static void showError(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showErrorMessage(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showErrorMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showInfo(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showInfoMessage(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showInfoMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showInfoText(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showInfoText(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showNotice(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showNoticeMessage(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showNoticeMessage(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showNoticeText(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showNoticeText(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShortCompleted(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortCompleted(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortError(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortErrorText(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortErrorText(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortInfo(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showSuccess(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, int resId) {
        show(context, resId == 0 ? null : context.getString(resId), Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        UiThreadHandler.post(() -> Toast.makeText(context.getApplicationContext(), text, duration).show());
    }
}
