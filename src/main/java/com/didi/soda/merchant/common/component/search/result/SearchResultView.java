/*
 * Result list view that inflates the search result layout, finds its MerchantListView and routes
 * list events to the presenter: pull-to-refresh retries the current key, and load-more passes the
 * last item. Data and error calls from the presenter are forwarded to the list. It also answers
 * the highlight key from the presenter and hides the keyboard when the list reports scroll state
 * 1.
 */
package com.didi.soda.merchant.common.component.search.result;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.util.KeyboardUtil;
import com.didi.soda.merchant.common.widget.listview.MerchantListView;
import com.didi.soda.merchant.common.widget.listview.listener.OnScrollListener;

import java.util.List;

public abstract class SearchResultView<T> extends SearchResultContract.View<T> implements HighLightKeyProvider {


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // With the third argument true the layout is attached to parent, so the returned view is
        // the parent itself rather than the layout root.
        return inflater.inflate(R.layout.merchant_component_search_result, parent, true);
    }

    @Override
    public String getHighLightKey() {
        return getPresenter().getHighLightKey();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initData();
        // The data and error methods below use mListView without a null check, so they require
        // this lookup to have found the list.
        mListView = (MerchantListView) getView().findViewById(getListViewId());
        if (mListView != null) {
            mListView.setOnRefreshListener(this);
            mListView.setOnLoadMoreListener(this);
            mListView.setOnItemClickListener(this);
            mListView.setOnItemLongClickListener(this);
            mListView.setOnCreateHeaderListener(this);
            mListView.setOnCreateEmptyViewListener(this);
            mListView.setOnCreateErrorViewListener(this);

            mListView.setOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(int dx) {

                }

                @Override
                public void onScrollStateChanged(int scrollState) {
                    //滑动时隐藏键盘
                    if (scrollState == 1) {
                        // Only scroll state 1 reaches here, and the cast requires getContext to
                        // return an Activity.
                        KeyboardUtil.hideKeyboardFromActivity((Activity) getContext());
                    }
                }
            });

            initBinders();
        }
    }

    @Override
    public void onRefresh() {
        getPresenter().retry();
    }

    @Override
    public void onLoadMore(T lastItem) {
        getPresenter().loadMore(lastItem);
    }

    @Override
    public void clearResultData() {
        mListView.clearData();
    }

    @Override
    public void setAllData(List<T> data) {
        mListView.setAllData(data);
    }

    @Override
    public void appendData(List<T> data) {
        mListView.appendData(data);
    }

    @Override
    public void showRefreshError(int errorCode, String error) {
        mListView.showError(errorCode, error);
    }

    @Override
    public void showLoadMoreError(int errorCode, String error) {
        mListView.onLoadMoreError(errorCode, error);
    }
}
