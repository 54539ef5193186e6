/*
 * Holds one toast request (context, position, message, duration) so it can be run later, and on
 * run passes it unchanged to ToastHelper.showToast.
 */
package com.didi.soda.merchant.widget.toast;

import android.content.Context;

import com.didi.hotpatch.Hack;

final class ToastShowRunnable implements Runnable {
    private final Context context;
    private final int position;
    private final String message;
    private final int duration;
    ToastShowRunnable(Context context, int position, String message, int duration) {
        this.context = context;
        this.position = position;
        this.message = message;
        this.duration = duration;
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public void run() {
        // Runs on whichever thread calls run(); this class adds no thread switching of its own.
        ToastHelper.showToast(context, position, message, duration);
    }
}
