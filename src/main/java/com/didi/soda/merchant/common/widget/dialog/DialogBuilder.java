/*
 * Collects dialog settings through chained setters, and in build packs them into a Bundle under
 * the keys CommonDialog2 reads, then creates a DefaultDialog from that Bundle. Fields that have no
 * setter keep their defaults (0, null or false), which the dialog treats as unset. When the dialog
 * field is already set, build returns it instead of making a new one.
 */
package com.didi.soda.merchant.common.widget.dialog;

import android.os.Bundle;

import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.support.util.BundleBuilder;
import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * DialogBuilder
 */
public class DialogBuilder<T> {

    /**
     * 图标
     */
    private int icon;

    /**
     * 标题
     */
    private String title;

    /**
     * 消息
     */
    private String message;

    /**
     * 负按钮文案
     */
    private String negativeText;

    /**
     * 负按钮颜色
     */
    private int negativeTextColor;

    /**
     * 正按钮文案
     */
    private String positiveText;

    /**
     * 正按钮颜色
     */
    private int positiveTextColor;

    /**
     * 单按钮文案
     */
    private String singleText;

    /**
     * 单按钮颜色
     */
    private int singleColor;

    /**
     * 是否可以点击空白处关闭Dialog
     */
    private boolean cancelable;

    /**
     * 回调Listener
     */
    private BaseDialog.DialogListener listener;

    /**
     * 回调数据
     */
    private T data;

    /**
     * 自定义dialog
     */
    private Dialog dialog;

    public DialogBuilder() {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public DialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public DialogBuilder setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * The listener is stored in the Bundle as a Serializable value, so it and everything it
     * references must be serializable for the Bundle to be written out.
     */
    public DialogBuilder setListener(BaseDialog.DialogListener dialogListener) {
        this.listener = dialogListener;
        return this;
    }

    public Dialog build() {
        BundleBuilder builder = new BundleBuilder(new Bundle());
        // Key strings must stay identical to those read in CommonDialog2's constructor, because a
        // mismatch silently gives the default value there; a non-null data that is not
        // Serializable throws ClassCastException at this cast.
        builder
                .putInt("dialog_icon", icon)
                .putString("dialog_title", title)
                .putString("dialog_message", message)
                .putString("dialog_negative_button_text", negativeText)
                .putInt("dialog_negative_button_text_color", negativeTextColor)
                .putString("dialog_positive_button_text", positiveText)
                .putInt("dialog_position_button_text_color", positiveTextColor)
                .putString("dialog_single_text", singleText)
                .putInt("dialog_single_color", singleColor)
                .putBoolean("dialog_cancelable", cancelable)
                .putSerializable("dialog_listener", listener)
                .putSerializable("dialog_data", (Serializable) data);

        // 默认启动的dialog
        if (dialog == null) {
            // The first build stores its result in dialog, so later calls return that same
            // instance and ignore any setter changes made since.
            dialog = new DefaultDialog(builder.build());
        }
        return dialog;
    }
}
