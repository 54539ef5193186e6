// Stand-in for the sofa SDK's com.didi.sofa.utils.ToastUtil: shows a short toast.
package com.didi.sofa.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
