/*
 * Keeps one current custom toast: each showMessage request is posted to the main looper, where the
 * previous toast is cancelled and a new one is built, filled and shown.
 */
package com.didi.soda.merchant.common.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastController {
    /**
     * Because requests run on the main thread's handler, showMessage can be called from any
     * thread, and postToast reads and replaces currentToast only on that thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static CustomToast currentToast;

    private static CustomToast createToast(Context context, int duration) {
        // Using the application context keeps the static currentToast from holding the caller's
        // context.
        return new CustomToast(context.getApplicationContext(), duration);
    }

    private static void postToast(final Context context, final int duration, final String message, final int drawableId) {
        // The old toast is cancelled on the main thread just before the new one is shown, so
        // only the newest message stays visible.
        mainHandler.post(() -> {
            if (currentToast != null) {
                currentToast.cancel();
                currentToast = null;
            }
            showToast(context, duration, message, drawableId);
        });
    }

    static final void showToast(Context context, int duration, String message, int iconResId) {
        currentToast = createToast(context, duration);
        currentToast.setMessage(message);
        currentToast.setIcon(iconResId);
        currentToast.show();
    }

    public static void showMessage(Context context, String message, int iconResId) {
        postToast(context, Toast.LENGTH_SHORT, message, iconResId);
    }
}
