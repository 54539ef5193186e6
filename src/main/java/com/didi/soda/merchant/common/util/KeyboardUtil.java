/*
 * Shows and hides the soft keyboard, and guesses whether it is open from the window's visible
 * frame. Every method shares one static InputMethodManager, fetched lazily from the context of
 * whichever call first needs it. Visibility is judged as the root view height minus the visible
 * display frame height. hideKeyboardInView hides only when that gap is at least 200; the other
 * hide methods ask the manager directly.
 */
package com.didi.soda.merchant.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 用于键盘操作的辅助类
 */
public final class KeyboardUtil {

    /**
     * Cached across all methods and calls once set, so it keeps the first caller's context.
     */
    private static InputMethodManager inputMethodManager;

    public static void showKeyboard(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The view is made focusable and given focus before showSoftInput, because the input
        // manager acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 收起键盘
     */
    public static boolean hideKeyboardInView(Activity activity, View view) {
        if (isKeyboardShown(activity)) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            // Focus is cleared before hiding, so the field no longer holds the cursor afterwards.
            view.clearFocus();
            // Returns the manager's own answer as to whether the keyboard was hidden; false is
            // returned without trying when the size check says no keyboard is shown.
            return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 收起键盘
     */
    public static boolean hideKeyboard(View view) {
        if (view == null) {
            return false;
        }
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Unlike hideKeyboardInView, this skips the visibility check and keeps focus.
        return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * 从当前Activity中关闭键盘
     *
     * @return 是否成功关闭
     */
    public static boolean hideKeyboardFromActivity(Activity activity) {
        if (activity == null) {
            return false;
        }

        // With no focused view there is no window token to hide from, so the method returns false.
        if (activity.getCurrentFocus() != null) {
            if (inputMethodManager == null) {
                inputMethodManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            return inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }

        return false;
    }

    /**
     * 键盘是否弹出
     */
    public static boolean isKeyboardShown(Activity activity) {
        int defaultKeyboardHeightDP = 200;
        return isKeyboardVisible(activity, defaultKeyboardHeightDP);
    }

    /**
     * 判断某个activity 是否显示键盘
     */
    public static boolean isKeyboardVisible(Activity activity, int keyboardHeight) {
        int keyboardHeightDP = getKeyboardHeight(activity);
        return keyboardHeightDP >= keyboardHeight;
    }

    /**
     * 获取键盘高度
     */
    private static int getKeyboardHeight(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);
        // The hidden height is the part of the root view outside the visible frame. For example, a
        // root of 1920 and a visible frame of 1200 give 720, which counts as shown against the 200
        // threshold.
        int keyboardHeight = view.getRootView().getHeight() - r.height();
        return keyboardHeight;
    }
}
