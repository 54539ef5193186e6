/*
 * Full-screen overlay with one message line that starts hidden and is toggled by show, hide or
 * setLoadingVisible. Construction inflates the layout into this view and applies a transparent
 * background through the background-color setter. It also sets a fixed initial message that stays
 * until setMessage replaces it. Both background setters pass their int straight to ViewUtils.
 */
package com.didi.soda.merchant.common.widget.loading;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class LoadingView extends FrameLayout {

    private TextView messageView;

    private View rootView;

    public LoadingView(@NonNull Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Layout params are set to match the parent in both directions before the layout is inflated
     * into this view.
     */
    private void init(Context context) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        setLoadingBackgroundColor(android.R.color.transparent);

        rootView = LayoutInflater.from(context).inflate(R.layout.merchant_layout_loading_view, this, true);

        messageView = (TextView) rootView.findViewById(R.id.tv_msg);
        messageView.setText("加载中...");

        ViewUtils.hide(this);
    }

    public void setLoadingBackgroundDrawable(int bgId) {
        ViewUtils.setBackgroundDrawable(LoadingView.this, bgId);
    }

    public void setLoadingBackgroundColor(int backgroundColor) {
        ViewUtils.setBackgroundColor(LoadingView.this, backgroundColor);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * isShown() is false whenever this view or any ancestor is not visible, or the view is not
     * attached. ViewUtils.show may therefore run on a view that is already VISIBLE itself.
     */
    public void show() {
        if (!isShown()) {
            ViewUtils.show(this);
        }
    }

    public void hide() {
        // hide() checks this view's own visibility, so it also hides the view while an
        // ancestor is hidden or the view is detached.
        if (getVisibility() == View.VISIBLE) {
            ViewUtils.hide(this);
        }
    }

    /**
     * True routes to show() and false to hide(), so their separate visibility checks apply here
     * too.
     */
    public void setLoadingVisible(boolean visible) {
        if (!visible) {
            hide();
        } else {
            show();
        }
    }
}
