/*
 * Uses CommonDialog2 unchanged and returns no extra content view, so only the standard icon, text
 * and buttons appear; the raw type leaves data and callbackData untyped.
 */
package com.didi.soda.merchant.common.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.didi.hotpatch.Hack;

/**
 * 默认实现，只使用默认样式
 */
public class DefaultDialog extends CommonDialog2 {

    public DefaultDialog(Bundle args) {
        super(args);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    protected View createContentView() {
        return null;
    }
}
