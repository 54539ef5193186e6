/*
 * Builds the optional cancel and confirm buttons at the bottom of a popup. Fluent setters store
 * each button's text, theme, listener and enabled state, and setting text, a theme or a listener
 * also switches that button on. When onCreateButtonContent runs, it reads those fields and creates
 * the buttons inside a ConfirmContentView. After that, only enableConfirm and enableCancel still
 * reach a created button, so every other setting must be made before the content is built.
 */
package com.didi.nova.assembly.popup.builder.confirm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.app.nova.assemblyunit.R;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.nova.assembly.popup.factory.ButtonFactory;
import com.didi.nova.assembly.popup.view.ConfirmContentView;
import com.didi.nova.assembly.popup.view.PopupContentHost;
import com.didi.nova.assembly.popup.builder.PopupBuilder;
import com.didi.nova.assembly.popup.builder.PopupClickListener;
import com.didi.nova.assembly.popup.widget.ConfirmButton;

/**
 * 可以内置取消按钮和确定按钮的Popup
 */
public abstract class PopupConfirm<B extends PopupConfirm<B>> extends PopupBuilder<B> {

    /**
     * Holds the created buttons, and is added to mPopupContainer even when it ends up hidden.
     */
    protected ConfirmContentView mPopupViewContentConfirm;

    /**
     * Says whether a confirm button is built. hasConfirm sets it directly, and confirmText,
     * confirmTheme and onConfirm set it as a side effect.
     */
    private boolean mHasConfirm;
    private ConfirmButton mConfirmButton;
    private String mConfirmText = "";
    private PopupClickListener<B> mConfirmListener;
    private ConfirmButton.Theme mConfirmTheme;
    private boolean mConfirmEnable = true;

    /**
     * These mirror the confirm fields, for the cancel button.
     */
    private boolean mHasCancel;
    private ConfirmButton mCancelButton;
    private String mCancelText = "";
    private PopupClickListener<B> mCancelListener;
    private ConfirmButton.Theme mCancelTheme;
    private boolean mCancelEnable = true;

    @Override
    public void onCreateButtonContent(Context context, PopupContentHost contentHost) {
        mPopupViewContentConfirm = new ConfirmContentView(context);
        mPopupContainer.addView(mPopupViewContentConfirm);
        // Cancel is added before confirm, so it comes first in the container's child order.
        if (mHasCancel){
            mCancelButton = ButtonFactory.createCancelButton(context);
            if (mCancelTheme != null) mCancelTheme.bind(mCancelButton);
            if (!TextUtils.isEmpty(mCancelText)) mCancelButton.setText(mCancelText);
            // A caller's listener receives this builder and mState and must dismiss the popup
            // itself if it should close. Without a listener, a tap simply dismisses the popup.
            mCancelButton.setOnClickListener(mCancelListener != null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancelListener.onClick(getThis(), mState);
                }
            } : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mCancelButton.setEnabled(mCancelEnable);
            mPopupViewContentConfirm.addView(mCancelButton);
        }
        // A spacer with the 12dp dimension as its width and a height of 0 separates the two
        // buttons, and is added only when both exist.
        if (mHasCancel && mHasConfirm){
            View view = new View(context);
            view.setLayoutParams(new LinearLayout.LayoutParams((int) ViewUtils.getDimension(context, R.dimen.nova_assembly_12dp), 0));
            mPopupViewContentConfirm.addView(view);
        }

        if (mHasConfirm) {
            mConfirmButton = ButtonFactory.createConfirmButton(context);
            if (mConfirmTheme != null) mConfirmTheme.bind(mConfirmButton);
            if (!TextUtils.isEmpty(mConfirmText)) mConfirmButton.setText(mConfirmText);
            mConfirmButton.setOnClickListener(mConfirmListener != null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mConfirmListener.onClick(getThis(), mState);
                }
            } : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mConfirmButton.setEnabled(mConfirmEnable);
            mPopupViewContentConfirm.addView(mConfirmButton);
        }

        // With no buttons, the empty container is hidden rather than removed.
        if (!mHasConfirm && !mHasCancel){
            mPopupViewContentConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * The last write wins, so passing false after confirmText, confirmTheme or onConfirm still
     * hides the button.
     */
    public B hasConfirm(boolean confirm) {
        this.mHasConfirm = confirm;
        return getThis();
    }

    /**
     * The value is stored for the build step and also applied at once if the button already
     * exists, so it can toggle a popup that is already shown.
     */
    public B enableConfirm(boolean enable) {
        this.mConfirmEnable = enable;
        if (mConfirmButton != null) {
            mConfirmButton.setEnabled(enable);
        }
        return getThis();
    }

    /**
     * Null or empty text is ignored: it neither sets the flag nor clears earlier text, so
     * confirmText("") after confirmText("OK") keeps "OK".
     */
    public B confirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.mHasConfirm = true;
            this.mConfirmText = text;
        }
        return getThis();
    }

    public B confirmTheme(ConfirmButton.Theme theme) {
        if (theme != null) {
            this.mHasConfirm = true;
            this.mConfirmTheme = theme;
        }
        return getThis();
    }

    public B onConfirm(PopupClickListener<B> onClick) {
        if (onClick != null) {
            this.mHasConfirm = true;
            this.mConfirmListener = onClick;
        }
        return getThis();
    }

    /**
     * The same rules as hasConfirm apply here, to the cancel button.
     */
    public B hasCancel(boolean cancel) {
        this.mHasCancel = cancel;
        return getThis();
    }

    public B enableCancel(boolean enable) {
        this.mCancelEnable = enable;
        if (mCancelButton != null) {
            mCancelButton.setEnabled(enable);
        }
        return getThis();
    }

    public B cancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.mHasCancel = true;
            this.mCancelText = text;
        }
        return getThis();
    }

    public B cancelTheme(ConfirmButton.Theme theme) {
        if (theme != null) {
            this.mHasCancel = true;
            this.mCancelTheme = theme;
        }
        return getThis();
    }

    public B onCancel(PopupClickListener<B> onClick) {
        if (onClick != null) {
            this.mHasCancel = true;
            this.mCancelListener = onClick;
        }
        return getThis();
    }

    /**
     * This unchecked cast is correct only when B is the concrete subclass itself, as Builder
     * declares.
     */
    @Override
    public B getThis() {
        return (B) this;
    }

    /**
     * Closes the self-type, so that PopupConfirm can be used directly with setters that return
     * Builder.
     */
    public static class Builder extends PopupConfirm<Builder> {
    }

}
