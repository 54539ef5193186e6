/*
 * Page component for the sold-out management tab that pairs a SoldOutManageTabView with a
 * SoldOutManageTabPresenter and forwards its public calls to them. Items to show go to the view,
 * while the item source is stored on and read from the presenter.
 */
package com.didi.soda.merchant.component.soldout.tab;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.PageComponent;
import com.didi.app.nova.skeleton.PagePresenter;
import com.didi.app.nova.skeleton.PageView;
import com.didi.hotpatch.Hack;
import com.didi.soda.merchant.component.soldout.list.model.SoldOutHeaderItem;

import io.reactivex.j;

import java.util.List;

/**
 * 沽清管理component
 */
public class SoldOutManageTabComponent extends PageComponent {

    public SoldOutManageTabComponent(ViewGroup parentView) {
        super(parentView);
        if (Boolean.FALSE) {
            try {
                System.out.println(Hack.class);
            } catch (Throwable e) {}
        }
    }

    @Override
    protected PagePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected PageView onCreateView() {
        return createLogicView();
    }

    /**
     * Overridable factory that onCreateView returns. showItems casts the logic view to
     * SoldOutManageTabView, so an override must keep that type.
     */
    protected SoldOutManageTabView createLogicView() {
        return new SoldOutManageTabView();
    }

    /**
     * Overridable factory used by onCreatePresenter. setItemSource and getItemSource cast back to
     * SoldOutManageTabPresenter.
     */
    protected SoldOutManageTabPresenter createPresenter() {
        return new SoldOutManageTabPresenter();
    }

    public void showItems(List<SoldOutHeaderItem> items) {
        ((SoldOutManageTabView) getLogicView()).showItems(items);
    }

    public void setItemSource(j<SoldOutHeaderItem> itemSource) {
        ((SoldOutManageTabPresenter) getPresenter()).setItemSource(itemSource);
    }

    public j<SoldOutHeaderItem> getItemSource() {
        return ((SoldOutManageTabPresenter) getPresenter()).getItemSource();
    }
}
