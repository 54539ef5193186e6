/*
 * Shows a centered alert as a skeleton dialog by wrapping a single RUICenterAlert created in the
 * constructor. Because the alert exists before onCreate, callers can set props, button type and
 * listener first. onCreate then returns that same view centered at its natural size, and onDestroy
 * detaches the listener and drops the context.
 */
package com.didi.soda.merchant.common.widget.dialog2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.app.nova.skeleton.dialog.DialogTransformAnimation;
import com.didi.app.nova.skeleton.dialog.SkeletonDialog;
import com.didi.app.nova.skeleton.dialog.TransformAnimation;
import com.didi.hotpatch.Hack;

import rui.RUICenterAlert;
import rui.action.ActionListener;
import rui.prop.RUIProps;

public class CenterAlertDialog extends SkeletonDialog {
    private RUICenterAlert alert;
    private Context context;

    public CenterAlertDialog(Context context) {
        this.context = context;
        alert = new RUICenterAlert(context);
        // Hotpatch class reference, never executed
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    public View onCreate(LayoutInflater layoutInflater, ViewGroup root) {
        // Wrap-content size with center gravity keeps the alert at its own size in the middle of
        // the dialog's frame.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        alert.setLayoutParams(params);
        return alert;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onDestroy() {
        // Clearing the listener stops the alert from calling back into the caller after the dialog
        // is destroyed.
        alert.setActionListener(null);
        context = null;
    }

    @Override
    public TransformAnimation getEnterAnimation() {
        return new DialogTransformAnimation();
    }

    @Override
    public TransformAnimation getExitAnimation() {
        return new DialogTransformAnimation();
    }

    /**
     * 设置弹框监听事件
     */
    public void setActionListener(ActionListener actionListener) {
        alert.setActionListener(actionListener);
    }

    /**
     * 设置弹框属性
     */
    public void setProps(RUIProps props) {
        alert.applyProps(props);

    }

    /**
     * 设置按钮类型
     */
    public void setButtonType(int buttonType) {
        alert.setButtonType(buttonType);
    }
}
