/*
 * Joins a list view and its presenter into one MVP component and gives the page a small API: set
 * the items to show, get the list's selection stream for the tab bar, and pass in the tab bar's
 * stream for the list to follow. Each public method forwards to the presenter.
 */
package com.didi.soda.merchant.business.dishes.soldout.list;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;

import io.reactivex.Flowable;

import java.util.List;

public class SoldOutManageListComponent extends MvpComponent<SoldOutManageListView, SoldOutManageListPresenter>
{

    public SoldOutManageListComponent(ViewGroup viewGroup)
    {
        super(viewGroup);
    }

    @Override
    protected SoldOutManageListView onCreateView()
    {
        return createListView();
    }

    @Override
    protected SoldOutManageListPresenter onCreatePresenter()
    {
        return createListPresenter();
    }

    /**
     * onCreateView and onCreatePresenter go through these protected factories, so a subclass can
     * substitute its own view or presenter.
     */
    protected SoldOutManageListView createListView()
    {
        return new SoldOutManageListView();
    }

    protected SoldOutManageListPresenter createListPresenter()
    {
        return new SoldOutManageListPresenter();
    }

    public void showItems(List<Object> items)
    {
        getPresenter().setItems(items);
    }

    public Flowable<DishesTitleItem> getCategoryStream()
    {
        return getPresenter().getSelectionStream();
    }

    public void setCategoryStream(Flowable<DishesTitleItem> selectionStream)
    {
        getPresenter().observeSelection(selectionStream);
    }
}
