/*
 * Footer strip for a paged list that switches between three states: loading (progress bar plus
 * hint), no more data (hint only) and retry (tappable text). Each show method sets the progress
 * bar, the text and the text's click listener together, then makes the whole view visible. Because
 * all three are set each time, no state leaves a stale spinner or tap handler behind for the next
 * one. hide() just collapses the view. The layout is inflated into this view at construction, and
 * the view starts with the default loading hint.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.StringUtil;

public class LoadMoreView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView loadingText;

    public LoadMoreView(@NonNull Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this. It forces full width and a fixed height from the 50dp
     * dimension. It then inflates with attachToRoot true, so the returned root is this view and
     * the children are found on it.
     */
    private void initView(Context context){
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.merchant_50dp));
        setLayoutParams(lp);

        ViewGroup rooView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.merchant_layout_load_more, this, true);

        progressBar = (ProgressBar) rooView.findViewById(R.id.pb_loading);
        loadingText = (TextView) rooView.findViewById(R.id.tv_loading);

        loadingText.setText(context.getResources().getText(R.string.merchant_loading_hint_default));
    }

    /**
     * Changes only the text; progress bar visibility, click listener and view visibility stay as
     * they were.
     */
    public void setHint(String hint) {
        loadingText.setText(hint);
    }

    public void showLoading(String hint) {
        String toast = "";
        // When StringUtil.isEmpty reports the hint empty, the default loading string is used
        // instead; e.g. showLoading(null) shows the progress bar with that default text.
        if (StringUtil.isEmpty(hint)) {
            toast = getContext().getString(R.string.merchant_loading_hint_default);
        } else {
            toast = hint;
        }

        progressBar.setVisibility(View.VISIBLE);
        loadingText.setText(toast);
        // Clears a handler left by showRetry, so tapping the text while loading triggers nothing.
        loadingText.setOnClickListener(null);
        setVisibility(VISIBLE);
    }

    public void showNoMore(String hint) {
        String toast = "";
        if (StringUtil.isEmpty(hint)) {
            toast = getContext().getString(R.string.merchant_common_no_more_data);
        } else {
            toast = hint;
        }

        loadingText.setText(toast);
        loadingText.setOnClickListener(null);
        progressBar.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * The listener may be null, in which case a tap does nothing. A tap only calls the listener
     * and leaves this view in the retry state, so the caller switches it with showLoading.
     */
    public void showRetry(final OnLoadMoreRetryListener listener) {

        progressBar.setVisibility(GONE);
        loadingText.setText(getContext().getString(R.string.merchant_common_loading_retry));
        loadingText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoadMoreRetry();
                }
            }
        });

        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public interface OnLoadMoreRetryListener {
        void onLoadMoreRetry();
    }
}
