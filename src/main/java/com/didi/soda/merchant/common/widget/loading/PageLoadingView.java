/*
 * Full-size page overlay with two inner layouts, a loading area with a hint text and a retry area,
 * chosen by the int passed to showState. State 0 hides the overlay, 1 shows it with the loading
 * area, and 2 shows it with the retry area. The layout is inflated into this view, the default
 * hint is set, and the view starts hidden. A tap on the retry area only forwards to the listener,
 * so the caller decides whether to switch back to loading.
 */
package com.didi.soda.merchant.common.widget.loading;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

public class PageLoadingView extends FrameLayout {

    // 加载中
    private LinearLayout loadingLayout;
    private TextView hintText;

    // 重试
    private LinearLayout retryLayout;

    private RetryListener retryListener;

    public PageLoadingView(@NonNull Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        // Inflated with attachToRoot true, so the children live directly in this FrameLayout and
        // are found from it.
        View rooView = LayoutInflater.from(context).inflate(R.layout.merchant_layout_page_loading_view, this, true);

        loadingLayout = (LinearLayout) rooView.findViewById(R.id.ll_loading);
        hintText = (TextView) rooView.findViewById(R.id.tv_loading_hint);
        retryLayout = (LinearLayout) rooView.findViewById(R.id.ll_retry);

        setHint(context.getResources().getText(R.string.merchant_loading_hint_default).toString());

        // State 0, so a new view starts hidden until showState(1) or showState(2).
        showState(0);

        retryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
    }

    /**
     * 点击重试的响应事件
     */
    final void onRetryClick(View v) {
        // With no listener the tap is ignored, and the view stays in state 2 either way.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * Overloads View.setBackground with an int and hands it to ViewUtils.setBackgroundColor.
     */
    public void setBackground(int resId) {
        ViewUtils.setBackgroundColor(PageLoadingView.this, resId);
    }

    public void setHint(String hint) {
        hintText.setText(hint);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * 0：隐藏，1：加载中，2：重试
     */
    public void showState(int state) {
        // Values other than 0, 1 or 2 fall to default and change nothing; e.g. showState(3) leaves
        // the current state as it is. State 0 hides only this view, so the inner layouts keep the
        // visibility set by the last 1 or 2.
        switch (state) {
            case 0:
                ViewUtils.hide(PageLoadingView.this);
                break;

            case 1:
                ViewUtils.show(PageLoadingView.this);
                ViewUtils.show(loadingLayout);
                ViewUtils.hide(retryLayout);
                break;

            case 2:
                ViewUtils.show(PageLoadingView.this);
                ViewUtils.hide(loadingLayout);
                ViewUtils.show(retryLayout);
                break;

            default:
                break;
        }
    }

    public interface RetryListener {
        void onRetry();
    }
}
