/*
 * Base MVP view that, after creation, looks up an optional page loading view by id and exposes
 * calls to show loading, error or empty states or hide them. Each call does nothing when the
 * layout has no such view, and the loading view's retry action is routed to onPageRetry.
 */
package com.didi.soda.merchant.common.page.base.mvp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.loading.MerchantPageLoadingView;

/**
 * [描述]: 标准MVP 视图
 */
public abstract class BaseMvpView<P extends BaseMvpPresenter> extends MvpView<P> {

    /**
     * Null until onCreate, and stays null when the layout lacks getLoadingViewId().
     */
    private MerchantPageLoadingView mLoadingView;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup parentView) {
        return super.inflateView(layoutInflater, parentView);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mLoadingView = (MerchantPageLoadingView) getView().findViewById(getLoadingViewId());
        if (mLoadingView != null) {
            // Retry taps call onPageRetry, which subclasses override to reload; by default nothing
            // happens.
            mLoadingView.setOnRetryListener(this::onPageRetry);
        }
    }

    public int getLoadingViewId() {
        return R.id.merchant_loading_default_view_id;
    }

    public void showPageLoading() {
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
    }

    public void showPageError(int errorCode, String msg) {
        if (mLoadingView != null) {
            mLoadingView.showError(errorCode, msg);
        }
    }

    public void showPageEmpty() {
        if (mLoadingView != null) {
            mLoadingView.showEmpty();
        }
    }

    public void hidePageLoading() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    public void onPageRetry() {
        //default do nothing.
    }

}
