/*
 * Wraps the tab strip's presenter and view as one component with three entry points: setTabs fills
 * the view, bindSelection sets the selected tab from an outside stream, and getSelectionStream
 * reports the tabs the user selects.
 */
package com.didi.soda.merchant.business.dishes.soldout.tab;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.dishes.common.model.DishesTitleItem;

import io.reactivex.Flowable;

import java.util.List;

public class SoldOutManageTabComponent extends MvpComponent {
    @Override
    protected MvpPresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    protected MvpView onCreateView() {
        return newView();
    }

    public SoldOutManageTabComponent(ViewGroup viewGroup) {
        super(viewGroup);
    }

    /**
     * Protected factories let a subclass supply its own view or presenter. The casts below require
     * these to stay SoldOutManageTabView and SoldOutManageTabPresenter or their subclasses.
     */
    protected SoldOutManageTabView newView() {
        return new SoldOutManageTabView();
    }

    protected SoldOutManageTabPresenter newPresenter() {
        return new SoldOutManageTabPresenter();
    }

    public void setTabs(List<DishesTitleItem> tabs) {
        ((SoldOutManageTabView) getLogicView()).setTabs(tabs);
    }

    public void bindSelection(Flowable<DishesTitleItem> selectionStream) {
        ((SoldOutManageTabPresenter) getPresenter()).bindSelection(selectionStream);
    }

    public Flowable<DishesTitleItem> getSelectionStream() {
        return ((SoldOutManageTabPresenter) getPresenter()).getSelectionStream();
    }
}
