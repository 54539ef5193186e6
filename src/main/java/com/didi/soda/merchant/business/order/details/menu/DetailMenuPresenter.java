/*
 * Relays the comment and menu data from DetailMenuComponent to DetailMenuView without changing
 * them. The view, not this presenter, decides whether to hide an empty comment.
 */
package com.didi.soda.merchant.business.order.details.menu;

import com.didi.app.nova.skeleton.mvp.MvpPresenter;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;

import java.util.List;

public class DetailMenuPresenter extends MvpPresenter<DetailMenuView> {

    public void setComment(String comment) {
        getLogicView().setComment(comment);
    }

    public void showMenuItems(List<OrderDetailEntity.MenuList> menuList,
                              String packingFee,
                              String originSendee,
                              String discount,
                              String sendeeTotal) {
        // The four amount strings keep the order the view's setMenuItems expects.
        getLogicView().setMenuItems(menuList, packingFee, originSendee, discount, sendeeTotal);
    }
}
