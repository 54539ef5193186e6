/*
 * Abstract dialog that fixes the order of view setup: onCreate asks the subclass for a root view,
 * stores it, then runs initViews, bindData and onPostBind in that order, and returns the root.
 * findView searches the stored root, so it works only after createView has returned and throws
 * before that. Lifecycle hooks do nothing and the animation getters return null, so subclasses
 * override only what they need.
 */
package com.didi.soda.merchant.common.widget.dialog;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.dialog.Dialog;
import com.didi.app.nova.skeleton.dialog.TransformAnimation;
import com.didi.hotpatch.Hack;

import java.io.Serializable;

/**
 * Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    /**
     * Root view from createView; it stays null until onCreate runs, which is what findView checks.
     */
    private View contentView;

    public BaseDialog(Bundle args) {
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container) {
        // The root must be stored before initViews and bindData, because both find their child
        // views through findView.
        contentView = createView(inflater, container);
        initViews();
        bindData();
        onPostBind();
        return contentView;
    }

    /**
     * 数据绑定后触发
     */
    protected void onPostBind() {
        //default do nothing
    }

    /**
     * 这里为了保证初始化contentView包含了所有控件，后续子类可以方便的调用findView方法获取
     * 一些可能需要改变显得控件的引用
     */
    protected <V extends View> V findView(int viewId) {
        if (contentView == null) {
            throw new InflateException("dialog has not inflate layout");
        }
        // The cast is unchecked, so the caller's target type decides V and a wrong type fails with
        // ClassCastException at the caller's assignment, not here.
        return (V) contentView.findViewById(viewId);
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public TransformAnimation getEnterAnimation() {
        return null;
    }

    @Override
    public TransformAnimation getExitAnimation() {
        return null;
    }

    /**
     * 创建Dialog容器，后续contentView的初始化基于这个根布局
     */
    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 数据绑定
     */
    protected abstract void bindData();

    /**
     * Optional extra view; CommonDialog2 adds it to its custom container after binding, and a null
     * result adds nothing.
     */
    protected abstract View createContentView();

    /**
     * Button callbacks that all do nothing by default; it is Serializable so it can travel in the
     * dialog's argument Bundle, and any state a subclass holds must be serializable too.
     */
    public static class DialogListener<C> implements Serializable {

        public DialogListener() {
            if (Boolean.FALSE) {
                try {
                    System.out.println(Hack.class);
                } catch (Throwable e) {
                }
            }
        }

        /**
         * 负按钮点击事件
         */
        public void onNegativeButtonClicked() {
        }

        /**
         * 正按钮点击事件
         */
        public void onPositiveButtonClicked() {
        }

        /**
         * 单个按钮点击事件
         */
        public void onSingleClicked() {
        }

        /**
         * 负按钮点击事件传递数据
         */
        public void onNegativeButtonClicked(C callbackData) {
        }

        /**
         * 正钮点击事件传递数据
         */
        public void onPositiveButtonClicked(C callbackData) {
        }

        /**
         * 单个按钮点击事件传递数据
         */
        public void onSingleClicked(C callbackData) {
        }
    }
}
