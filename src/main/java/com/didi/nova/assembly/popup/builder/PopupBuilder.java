/*
 * Combines a dialog with its own fluent builder: the chained setters only record options in
 * fields, and onCreate later reads them to assemble a vertical PopupContentHost. The host holds an
 * optional close button, the title, an optional subtitle, custom or subclass content, and finally
 * the subclass's buttons, so options must be set before the dialog creates its view. The B type
 * parameter lets every setter return the concrete subclass through an unchecked cast in getThis.
 * The mState bundle is a single object handed to the close listener and the content binder, so
 * they can share values across callbacks.
 */
package com.didi.nova.assembly.popup.builder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.dialog.BaseDialog;
import com.didi.app.nova.skeleton.dialog.DefaultTransformAnimation;
import com.didi.app.nova.skeleton.dialog.TransformAnimation;
import com.didi.nova.assembly.popup.view.PopupCloseButton;
import com.didi.nova.assembly.popup.view.PopupContentHost;
import com.didi.nova.assembly.popup.view.PopupSubtitleView;
import com.didi.nova.assembly.popup.view.PopupTitleView;

@SuppressWarnings("unused")
public abstract class PopupBuilder<B extends PopupBuilder<B>> extends BaseDialog {

    public PopupContentHost mPopupContainer;
    /**
     * Sentinel compared against mCustomContentLayout to tell whether a layout resource was
     * supplied.
     */
    private static final int NO_LAYOUT = Integer.MIN_VALUE;
    private String mTitle = "";
    private CharSequence mSubtitle = "";
    private boolean mCancelable = true;
    private boolean mHasCloseIcon;
    private PopupClickListener<B> mCloseIconListener;
    private View mCustomView;
    private int mCustomContentLayout = NO_LAYOUT;
    private PopupContentBinder mCustomContentBinder;
    private PopupRunnable mOnShowRunnable;
    private PopupRunnable mOnDismissRunnable;

    protected Bundle mState = new Bundle();

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup parent) {

        final Context context = parent.getContext();
        mPopupContainer = new PopupContentHost(context);
        if (mHasCloseIcon) {
            PopupCloseButton closeButton = new PopupCloseButton(context);
            // With a custom listener, dismissing is left to that listener; otherwise the button
            // just dismisses the dialog.
            closeButton.setOnClickListener(mCloseIconListener != null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCloseIconListener.onClick(getThis(), mState);
                }
            } : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            mPopupContainer.addView(closeButton);
        }

        // The title view is added even when the title is empty, whereas the subtitle is skipped
        // when null or empty.
        PopupTitleView popupTitle = new PopupTitleView(context);
        popupTitle.setText(mTitle);
        mPopupContainer.addView(popupTitle);

        if (!TextUtils.isEmpty(mSubtitle)) {
            PopupSubtitleView subtitle = new PopupSubtitleView(context);
            subtitle.setText(mSubtitle);
            mPopupContainer.addView(subtitle);
        }

        // A layout resource wins over a View passed to customView(View), and the inflated view
        // replaces mCustomView. If only a binder is set, it receives a null view and nothing is
        // added.
        if (mCustomView != null || mCustomContentLayout != NO_LAYOUT || mCustomContentBinder != null) {
            View customContentView = mCustomView;
            if (mCustomContentLayout != NO_LAYOUT) {
                // Passing the host as parent with attachToRoot false gives the view layout params
                // from its XML without attaching it; it is added explicitly below.
                customContentView = inflater.inflate(mCustomContentLayout, mPopupContainer, false);
                mCustomView = customContentView;
            }
            if (mCustomContentBinder != null) {
                mCustomContentBinder.bind(this, customContentView, mState);
            }
            if (customContentView != null) {
                mPopupContainer.addView(customContentView);
            }
        } else {
            onCreateContent(context, mPopupContainer);
        }

        onCreateButtonContent(context, mPopupContainer);
        // Applied here, so the value from cancelable() takes effect only when the view is created.
        setCancelable(mCancelable);
        return mPopupContainer;
    }

    public void onCreateContent(Context context, PopupContentHost popupContentHost) {

    }

    public abstract void onCreateButtonContent(Context context, PopupContentHost popupContentHost);

    @Override
    public void onShow() {
        if (mOnShowRunnable != null) {
            mOnShowRunnable.run(getThis());
        }
    }

    @Override
    public void onDismiss() {
        if (mOnDismissRunnable != null) {
            mOnDismissRunnable.run(getThis());
        }
    }

    @Override
    public void onDestroy() {

    }

    public B onShow(PopupRunnable onShow) {
        mOnShowRunnable = onShow;
        return getThis();
    }

    public B onDismiss(PopupRunnable onDismiss) {
        mOnDismissRunnable = onDismiss;
        return getThis();
    }

    public B cancelable(boolean cancelable) {
        mCancelable = cancelable;
        return getThis();
    }

    public B hasCloseIcon(boolean hasCloseIcon) {
        mHasCloseIcon = hasCloseIcon;
        return getThis();
    }

    /**
     * A non-null listener also turns the close icon on; passing null clears the listener but
     * leaves mHasCloseIcon as it was, so the button then just dismisses.
     */
    public B onCloseIconClick(PopupClickListener<B> closeIconListener) {
        if (closeIconListener != null) {
            mHasCloseIcon = true;
        }
        mCloseIconListener = closeIconListener;
        return getThis();
    }

    public B title(String message) {
        mTitle = message;
        return getThis();
    }

    public B subtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
        return getThis();
    }

    public B customView(int customContentLayout) {
        mCustomContentLayout = customContentLayout;
        return getThis();
    }

    public B customView(View customContent) {
        mCustomView = customContent;
        return getThis();
    }

    public B customViewBinder(PopupContentBinder<B> customContentBinder) {
        mCustomContentBinder = customContentBinder;
        return getThis();
    }

    public B getThis() {
        return (B)this;
    }

    public View getCustomView() {
        return mCustomView;
    }

    @Override
    public TransformAnimation getEnterAnimation() {
        return new DefaultTransformAnimation();
    }

    @Override
    public TransformAnimation getExitAnimation() {
        return new DefaultTransformAnimation();
    }
}
