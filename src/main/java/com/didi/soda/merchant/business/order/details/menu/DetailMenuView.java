/*
 * Builds the menu card of the order detail screen: a card with a bold title whose body holds a
 * comment block and the menu list, attached to the parent with 10dp side margins. The presenter
 * drives it through two setters: setComment shows or hides the comment block, and setMenuItems
 * hands items and amounts to the menu widget. Both setters read fields created in inflateView, so
 * they must run after inflation.
 */
package com.didi.soda.merchant.business.order.details.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.didi.app.nova.foundation.logging.LoggerProvider;
import com.didi.app.nova.skeleton.mvp.MvpView;
import com.didi.app.nova.support.util.ViewUtils;
import com.didi.sdk.logging.Logger2;
import com.didi.soda.merchant.R;
import com.didi.soda.merchant.business.order.common.model.OrderDetailEntity;
import com.didi.soda.merchant.business.order.common.widget.OrderCardView;
import com.didi.soda.merchant.business.order.common.widget.OrderCommentView;
import com.didi.soda.merchant.business.order.common.widget.OrderDetailMenuView;

import java.util.ArrayList;
import java.util.List;

public class DetailMenuView extends MvpView<DetailMenuPresenter> {
    private Logger2 logger = LoggerProvider.getLogger("DetailMenuView");
    private OrderCardView card;
    private OrderCommentView commentView;
    private OrderDetailMenuView menuView;

    @Override
    protected View inflateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Context context = getContext();

        card = new OrderCardView(context);
        card.setTitleBold(R.string.merchant_order_detail_card_header_menu);

        // Body views are collected comment first, then menu, and handed to the card in that order
        // in one call.
        List<View> list = new ArrayList<>();
        commentView = new OrderCommentView(context);
        LinearLayout.LayoutParams commentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        commentParams.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_20dp);
        commentParams.rightMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_25dp);
        // Both body views share a 20dp left and 25dp right inset. The comment gets a 14dp bottom
        // margin to separate it from the menu after it.
        commentParams.bottomMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_14dp);
        commentView.setLayoutParams(commentParams);
        list.add(commentView);

        menuView = new OrderDetailMenuView(context);
        LinearLayout.LayoutParams menuParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        menuParams.leftMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_20dp);
        menuParams.rightMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_25dp);
        // The menu is last in the body list, so it gets only a 2dp bottom margin.
        menuParams.bottomMargin = (int) ViewUtils.getDimension(context, R.dimen.merchant_2dp);
        menuView.setLayoutParams(menuParams);
        list.add(menuView);

        card.setBodyViews(list);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        layoutParams.rightMargin = (int) ViewUtils.getDimension(getContext(), R.dimen.merchant_10dp);
        viewGroup.addView(card, layoutParams);
        return card;
    }

    void setMenuItems(List<OrderDetailEntity.MenuList> menuList,
                      String packingFee,
                      String originSendee,
                      String discount,
                      String sendeeTotal) {
        // The items and the four amount strings pass straight to the menu widget, which does the
        // rendering.
        menuView.bindMenu(menuList, packingFee, originSendee, discount, sendeeTotal);
    }

    public void setComment(String comments) {
        // Null and "" both hide the block, so an order without a comment shows no comment block. A
        // non-empty value such as "no onions" sets the text first and then shows the block,
        // undoing any earlier hide.
        if (comments == null || comments.isEmpty()) {
            ViewUtils.hideView(commentView);
        } else {
            commentView.setComment(comments);
            ViewUtils.showView(commentView);
        }
    }
}
