/*
 * Static helpers around InputMethodManager. Each does nothing when the service or the view is
 * null, and hideKeyboard adds a null-activity check before calling hideSoftInput.
 */
package com.didi.one.login.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for the sign-in screens.
 */
public class KeyboardUtil {

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus comes first, because the soft input is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view supplies only its window token; flag 0 hides the keyboard however it was
            // opened.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A detached fragment passes a null activity; nothing is hidden then.
     */
    public static void hideKeyboard(Activity activity, View view) {
        if (activity != null) {
            hideSoftInput(activity, view);
        }
    }
}
