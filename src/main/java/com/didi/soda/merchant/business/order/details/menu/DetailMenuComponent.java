/*
 * Wires the menu section of an order detail screen as an MVP component, with overridable factories
 * for its view and presenter. showMenu is the single entry point. It sends the order comment to
 * the presenter first, then the item list with the fee, discount and total strings. The presenter
 * forwards all of these to the view unchanged.
 */
package com.didi.soda.merchant.business.order.details.menu;

import android.view.ViewGroup;

import com.didi.app.nova.skeleton.mvp.MvpComponent;
import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

import java.util.List;

public class DetailMenuComponent extends MvpComponent {
    public DetailMenuComponent(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected MvpView onCreateView() {
        return createView();
    }

    @Override
    protected MvpPresenter onCreatePresenter() {
        return createPresenter();
    }

    protected DetailMenuView createView() {
        return new DetailMenuView();
    }

    protected DetailMenuPresenter createPresenter() {
        return new DetailMenuPresenter();
    }

    public void showMenu(String comments,
                         List<OrderDetailEntity.MenuList> menuLists,
                         String packingFee,
                         String originSendee,
                         String discount,
                         String sendeeTotal) {
        ((DetailMenuPresenter) getPresenter()).setComment(comments);
        ((DetailMenuPresenter) getPresenter()).showMenuItems(menuLists, packingFee, originSendee, discount, sendeeTotal);
    }
}
