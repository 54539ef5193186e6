/*
 * Page component of the sold-out management list that creates its own view and presenter and
 * exposes presenter calls to its owner. onCreatePresenter and onCreateView go through the
 * protected factory methods, so a subclass can swap either one. setSoldOutItems, observeItems and
 * bindItemsSource cast getPresenter() to SoldOutManageListPresenter and forward to setItems,
 * observeHeaders and bindHeaderSource.
 */
package com.didi.soda.merchant.component.soldout.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.soda.merchant.component.soldout.list.model.SoldOutHeaderItem;

import io.reactivex.j;

import java.util.List;

/**
 * DESC：断货管理列表
 */
public class SoldOutManageListComponent extends PageComponent {

    /**
     * constructor
     *
     * @param root root view
     */
    public SoldOutManageListComponent(ViewGroup root) {
        super(root);
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createManageListPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createManageListView();
    }

    protected SoldOutManageListView createManageListView() {
        return new SoldOutManageListView();
    }

    protected SoldOutManageListPresenter createManageListPresenter() {
        return new SoldOutManageListPresenter();
    }

    /**
     * The cast matches the type that createManageListPresenter declares, which onCreatePresenter
     * returns.
     */
    public void setSoldOutItems(List<Object> items){
        ((SoldOutManageListPresenter)getPresenter()).setItems(items);
    }

    public j<SoldOutHeaderItem> observeItems(){
        return ((SoldOutManageListPresenter)getPresenter()).observeHeaders();
    }

    public void bindItemsSource(j<SoldOutHeaderItem> source){
        ((SoldOutManageListPresenter)getPresenter()).bindHeaderSource(source);
    }
}
