/*
 * Base view model for list screens that implements every list listener. Subclasses supply binders,
 * refresh and load-more, and the remaining callbacks are empty defaults. Creation runs initData,
 * initBinders and then onRefresh, so the first load starts as soon as the model is created.
 */
package com.didi.soda.merchant.common.page.base.mvvm;

import android.view.View;

import com.didi.app.nova.skeleton.ScopeOwner;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateEmptyViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateErrorViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnCreateHeaderViewListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnItemLongClickListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnLoadMoreListener;
import com.didi.soda.merchant.common.widget.listview.listener.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * [描述]: 列表页面修饰类
 */
public abstract class BaseListViewModel<T> extends BaseViewModel
        implements OnLoadMoreListener<T>, OnCreateEmptyViewListener, OnCreateErrorViewListener,
        OnCreateHeaderViewListener, OnItemClickListener<T>, OnItemLongClickListener<T>, OnRefreshListener {
    /**
     * Marker annotation with source retention, so it is discarded by the compiler and absent from
     * class files; it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }

    @Override
    public void onCreate(ScopeOwner parent) {
        // The parent's onCreate runs first. Unlike the MVP list page, the three steps below always
        // run, since no view lookup is involved.
        super.onCreate(parent);
        initData();
        initBinders();
        onRefresh();
    }

    public void initData() {

    }

    public abstract void initBinders();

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
