/*
 * In-page placeholder container that shows exactly one of loading, error or empty content, or
 * hides itself entirely. Each state's view sits in a ViewStub and is inflated only the first time
 * that state is requested; later calls just toggle visibility. A show method inflates if needed,
 * makes the container visible, shows its own view and hides the other two. Those other views may
 * still be null if never inflated, which the hide helpers allow for. Layouts, empty image, empty
 * texts, background color and whether retry is allowed come from XML attributes read once in the
 * constructor. The view starts in the loading state.
 */
package com.didi.soda.merchant.common.widget.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.app.nova.support.util.ViewUtils;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.R;

/**
 * 商家端主容器内加载页，用于页面基本数据的加载，如列表内容加载
 * 该页面有如下几种状态：
 * 加载中
 * 加载错误
 * 加载空白
 * 隐藏
 */
public class MerchantPageLoadingView extends FrameLayout {

    /**
     * Notified after a retry tap, once the view has already switched back to loading.
     */
    private OnRetryListener retryListener;

    /**
     * 加载中
     */
    private ViewStub loadingStub;
    private View loadingView;
    private int loadingLayoutRes;

    /**
     * 加载错误
     */
    private ViewStub errorStub;
    private View errorView;
    private TextView errorText;
    private int errorLayoutRes;

    /**
     * 加载空白
     */
    private ViewStub emptyStub;
    private View emptyView;
    private int emptyLayoutRes;
    private int emptyImageRes;
    private String emptyTipText;
    private String emptySubTipText;

    private int backgroundColor;
    private boolean retryEnabled;

    public MerchantPageLoadingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {
            }
        }
    }

    public MerchantPageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MerchantPageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index in the styleable. Each getter falls back to the default
        // given beside it when the attribute is absent, and the two tip texts stay null when
        // unset.
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.MerchantPageLoadingView);
        if (ta != null) {
            loadingLayoutRes = ta.getResourceId(3,
                    R.layout.merchant_layout_default_loading);
            errorLayoutRes = ta.getResourceId(2,
                    R.layout.merchant_layout_default_error);
            emptyLayoutRes = ta.getResourceId(1,
                    R.layout.merchant_layout_default_empty);
            backgroundColor = ta.getColor(5,
                    ViewUtils.getColor(getContext(), R.color.merchant_color_page_bg));
            retryEnabled = ta.getBoolean(4,
                    true);
            emptyImageRes = ta.getResourceId(0,
                    R.drawable.merchant_ic_empty);
            emptyTipText = ta.getString(6);
            emptySubTipText = ta.getString(7);
            ta.recycle();
        }

        initView();
    }

    private void initView() {
        // inflate attaches the container layout to this view, so the three stubs can be found on
        // it afterwards.
        inflate(getContext(), R.layout.merchant_page_loading_view, this);
        // Loading
        loadingStub = (ViewStub) findViewById(R.id.vb_loading);

        // Error
        errorStub = (ViewStub) findViewById(R.id.vb_error);

        // Empty
        emptyStub = (ViewStub) findViewById(R.id.vb_empty);

        setBackgroundColor(backgroundColor);

        // A freshly created view therefore shows the loading layout until showError, showEmpty or
        // hide is called.
        showLoading();
    }

    /**
     * 设置重试按钮的点击事件监听
     *
     * @param listener 事件监听
     */
    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * 切换到加载中的状态
     */
    public void showLoading() {
        if (loadingView == null) {
            // A ViewStub can be inflated only once, so the layout resource is set first. The
            // inflated view is cached so later calls skip this block.
            loadingStub.setLayoutResource(loadingLayoutRes);
            loadingView = loadingStub.inflate();
        }

        makeVisible();
        loadingView.setVisibility(View.VISIBLE);

        hideError();
        hideEmpty();
    }

    /**
     * 点击重试的响应事件
     */
    final void onRetryClick(View v) {
        // Switching to loading before calling the optional listener means the listener always sees
        // the view already in loading.
        showLoading();
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    /**
     * 页面错误状态，显示一个“重试”的链接，用户点击重试时，该view进入加载中的状态
     */
    public void showError(int type, String msg) {
        // Retry wiring happens only at this first inflation. retryEnabled is fixed at
        // construction, so it never needs redoing.
        if (errorView == null) {
            errorStub.setLayoutResource(errorLayoutRes);
            errorView = errorStub.inflate();

            errorText = errorView.findViewById(R.id.merchant_loading_error_tv_id);

            TextView retryTv = errorView.findViewById(R.id.merchant_loading_error_retry_tv_id);
            if (retryEnabled) {
                // A custom error layout may lack the retry text, so it is null-checked. The click
                // listener still goes on the whole error view, so a tap anywhere on it retries.
                if (retryTv != null) {
                    retryTv.setVisibility(View.VISIBLE);
                }

                errorView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetryClick(v);
                    }
                });
            }
        }

        makeVisible();

        // An empty message keeps the text shown before, which on the first call is the layout's
        // own text; e.g. showError(0, "") after showError(0, "Timeout") still shows Timeout.
        if ((errorText != null) && !TextUtils.isEmpty(msg)) {
            errorText.setText(msg);
        }
        errorView.setVisibility(View.VISIBLE);
        hideLoading();
        hideEmpty();
    }

    /**
     * 切换到空数据的状态
     */
    public void showEmpty() {
        // Image and tip texts are applied only here, at first inflation. Each child is looked up
        // by id and skipped when a custom empty layout lacks it.
        if (emptyView == null) {
            emptyStub.setLayoutResource(emptyLayoutRes);
            emptyView = emptyStub.inflate();
            ImageView emptyImageView = emptyView.findViewById(R.id.merchant_loading_empty_iv_id);
            if (emptyImageView != null) {
                emptyImageView.setImageResource(emptyImageRes);
            }

            TextView emptyTipTextView = emptyView.findViewById(R.id.merchant_loading_empty_tip_tv_id);
            if (emptyTipTextView != null) {
                emptyTipTextView.setText(emptyTipText);
            }

            TextView emptySubTipTextView = emptyView.findViewById(R.id.merchant_loading_empty_sub_tip_tv_id);
            if (emptySubTipTextView != null) {
                // The sub tip is hidden rather than left blank when no text was configured.
                if (TextUtils.isEmpty(emptySubTipText)) {
                    emptySubTipTextView.setVisibility(View.GONE);
                } else {
                    emptySubTipTextView.setText(emptySubTipText);
                    emptySubTipTextView.setVisibility(View.VISIBLE);
                }
            }
        }

        makeVisible();
        emptyView.setVisibility(View.VISIBLE);
        hideLoading();
        hideError();
    }

    /**
     * 主动隐藏该容器View
     */
    public void hide() {
        // Only the container is hidden; the children keep their own visibility, which the next
        // show call then corrects.
        makeGone();
    }

    /**
     * 隐藏掉加载中的View
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏掉加载错误的View
     */
    private void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏掉空白的View
     */
    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void makeVisible() {
        setVisibility(VISIBLE);
    }

    private void makeGone() {
        setVisibility(GONE);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
