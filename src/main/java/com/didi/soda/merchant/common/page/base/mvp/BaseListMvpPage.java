/*
 * Base MVP page that owns a list view. On creation it finds the list by id, registers itself as
 * every list listener, has the subclass register item binders, then starts the first load through
 * onRefresh. Subclasses supply initBinders, onRefresh and onLoadMore, and the other callbacks
 * default to doing nothing or returning false.
 */
package com.didi.soda.merchant.common.page.base.mvp;

import android.view.View;

import com.didi.soda.merchant.R;
import com.didi.soda.merchant.common.widget.listview.DefaultItemListener;
import com.didi.soda.merchant.common.widget.listview.MerchantListView;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateEmptyViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateErrorViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateHeaderViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemLongClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnLoadMoreListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnRefreshListener;

/**
 * [描述]: 带有列表加载数据的BaseMvpPage
 */
public abstract class BaseListMvpPage<T, P extends BaseMvpPresenter> extends BaseMvpView<P>
        implements OnLoadMoreListener<T>, OnCreateEmptyViewListener, OnCreateErrorViewListener, OnCreateHeaderViewListener, OnItemClickListener<T>, OnItemLongClickListener<T>, OnRefreshListener {

    /**
     * Null when the layout has no view with getListViewId(); then no listeners, binders or initial
     * refresh are set up.
     */
    protected MerchantListView<T> mListView;

    @Override
    protected void onCreate() {
        // The parent setup runs first and looks up the loading view. initData runs before the list
        // is looked up, so subclasses can prepare state that initBinders and onRefresh later use.
        super.onCreate();
        initData();
        // Unchecked cast: the view found under this id must be a MerchantListView, otherwise a
        // ClassCastException is thrown.
        mListView = (MerchantListView<T>) getView().findViewById(getListViewId());
        if (mListView != null) {
            mListView.setOnRefreshListener(this);
            mListView.setOnLoadMoreListener(this);
            mListView.setOnItemClickListener(this);
            mListView.setOnItemLongClickListener(this);
            mListView.setOnCreateHeaderListener(this);
            mListView.setOnCreateEmptyViewListener(this);
            mListView.setOnCreateErrorViewListener(this);
            initBinders();
            // Called last, after listeners and binders are in place, to start the first load.
            onRefresh();
        }
    }

    protected int getListViewId() {
        return R.id.merchant_list_view_default_id;
    }

    protected void initData() {

    }

    /**
     * Only valid once mListView is non-null, as from initBinders; called earlier, or when the
     * layout has no list, it throws a NullPointerException.
     */
    protected void registerBinder(DefaultItemListener<T> binder) {
        mListView.addItemBinder(binder);
    }

    protected abstract void initBinders();

    @Override
    public abstract void onLoadMore(T data);

    @Override
    public abstract void onRefresh();

    @Override
    public void onCreateHeaderView(View headerView) {

    }

    @Override
    public void onItemClick(T data, View view) {

    }

    @Override
    public boolean onItemLongClick(T data, View view) {
        return false;
    }

    @Override
    public void onCreateEmptyView(View emptyView) {
        //to be implement
    }

    @Override
    public void onCreateErrorView(View errorView) {
        //to be implement
    }
}
